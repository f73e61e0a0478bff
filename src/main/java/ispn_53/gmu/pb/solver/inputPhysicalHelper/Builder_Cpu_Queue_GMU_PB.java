/*
 * Builds the CPU queueing input for one node as two arrays of four open classes, one for the
 * primary role and one for the backup role, plus the core count and the raw CPU service times.
 * buildCpuS first runs soundCheck on the service times, then fills both arrays. Each class gets a
 * mean service demand built from the CPU service times and the abort retry counts in the
 * probabilities, and an arrival rate taken from the workload or from rates the solver computes.
 * Slots a role does not use get zero service and zero rate.
 */
package ispn_53.gmu.pb.solver.inputPhysicalHelper;

import common.exceptions.TasException;

import ispn_53.gmu.pb.input.cpu.ServiceTimes_Cpu_GMU_PB;
import ispn_53.gmu.pb.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_PB;
import ispn_53.gmu.pb.solver.Solver_RoA_GMU_PB;
import ispn_53.gmu.probabilities.GMUProbabilities;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.log.Physical;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import queuing.open.OpenClazz;

public class Builder_Cpu_Queue_GMU_PB{

    protected static final Log fLog = LogFactory.getLog(Physical.class);

    private GMUProbabilities inputProbabilities;
    private ISPN_52_TPC_GMU_Workload workload;
    /**
     * The solver supplies derived rates and the number of writes done before a given read.
     */
    private Solver_RoA_GMU_PB model;
    private ServiceTimes_Cpu_GMU_PB cpuS;


    public Builder_Cpu_Queue_GMU_PB(GMUProbabilities inputProbabilities, ISPN_52_TPC_GMU_Workload workload , Solver_RoA_GMU_PB model, ServiceTimes_Cpu_GMU_PB cpuS ) {
        this.inputProbabilities = inputProbabilities;
        this.workload = workload;
        this.model = model;
        this.cpuS = cpuS;
    }

    public ExtendedServiceTimes_Cpu_Queue_GMU_PB buildCpuS() throws TasException{
          // Fails with TasException before any class is built if the service times do not pass the
          // check.
          cpuS.soundCheck();
          OpenClazz[] primary = primaryCpuClazzes();
          OpenClazz[] backups = backupsCpuClazzes();
          return new ExtendedServiceTimes_Cpu_Queue_GMU_PB(primary, backups, workload.getNumCores(), cpuS);
    }

    // class slots: 0 read-only, 1 local update, 2 remote update, 3 remote get
    private OpenClazz[] primaryCpuClazzes() {
        OpenClazz[] cpuClazz = new OpenClazz[4];

        cpuClazz[0] = new OpenClazz(0, 0d, 0d);
        cpuClazz[2] = new OpenClazz(2, 0d, 0d);


        cpuClazz[1] = primaryLocalUpdateCpu();
        cpuClazz[3] = primaryRemoteGetCpu();

        return cpuClazz;
    }

    /**
     * One local update transaction is charged for all of its attempts: early aborts, local aborts,
     * remote aborts and the final commit, each already multiplied by its retry count.
     */
    private OpenClazz primaryLocalUpdateCpu() {
        double lambda = model.commitOneNodeUpdateXactLambda();
        double eas = earlyAbortS(cpuS);
        double las = localAbortS(cpuS);
        double lars = localRemoteAbortS(cpuS);
        double lcs = updateCommitS(cpuS);
        double service = eas + las + lars + lcs;
        fLog.trace("earlyAbortS " + eas + " localAbortS " + las + " remoteAbortS " + lars + " commitS " + lcs);
        return new OpenClazz(1, service, lambda);
    }

    /**
     * Rate of remote gets this node serves as primary owner. Example: lambda 100 and write share
     * 0.2 give 80 RO/s; with 10 reads, local probability 0.75 and 5 nodes the rate is 80 × 10 ×
     * 0.25 × 0.25 = 50.
     */
    private OpenClazz primaryRemoteGetCpu() {
        double numR = workload.getReadsPerROXact();
        double numN = workload.getNumNodes();
        // With a single node every miss goes to that node; otherwise a miss lands evenly on one of
        // the other N-1 nodes.
        double remotePrimaryOwnerGivenNoLocalReplicates = (numN == 1 ? 1 : 1 / (numN - 1));
        double lambdaRO = workload.getLambda() * (1 - workload.getWritePercentage());//RO xact per sec ISSUED on this node
        double notLocallyServed = 1 - workload.getLocalAccessProbability();
        double lambdaRemoteGetsToRemoteNode = lambdaRO * numR * notLocallyServed * remotePrimaryOwnerGivenNoLocalReplicates;
        double serviceS = cpuS.getRemoteRemoteGetS();

        return new OpenClazz(3, serviceS, lambdaRemoteGetsToRemoteNode);
    }

    private OpenClazz[] backupsCpuClazzes() {
        OpenClazz[] cpuClazz = new OpenClazz[4];

        // A backup handles local read-only work, remote update prepares and remote gets, so only
        // slot 1 stays empty.
        cpuClazz[0] =  backupLocalReadOnlyCpu();
        cpuClazz[2] = backupRemoteUpdateCpu();

        cpuClazz[1] = new OpenClazz(1, 0d, 0d);
        cpuClazz[3] = backupRemoteGetCpu();

        return cpuClazz;
    }

    private OpenClazz backupLocalReadOnlyCpu() {

        // Read-only rate split over N-1 nodes. Example: lambda 100, write share 0.2 and 5 nodes
        // give 80 / 4 = 20 per second.
        double localROLambda = (workload.getLambda() * (1 - workload.getWritePercentage())  / (workload.getNumNodes() - 1));
        fLog.trace("RO: lambda " + workload.getLambda() + " percentage " + (1 - workload.getWritePercentage())+ " numNodes " + workload.getNumNodes());

        double roS = cpuS.getReadOnlyTxBusinessLogicS();
        double localP = workload.getLocalAccessProbability();
        double localG = cpuS.getLocalGetS();
        double remoteG = cpuS.getLocalRemoteGetS();
        double numR = workload.getReadsPerROXact();
        // Business logic plus numR reads, each weighted between a local get and a remote get by
        // the local access probability.
        double totalS = roS + (numR * ((localP * localG) + ((1 - localP) * remoteG)));
        return new OpenClazz(0, totalS, localROLambda);
    }

    private OpenClazz backupRemoteGetCpu() {
        // Backups serve remote gets at the same rate and service time as primaries.
        return primaryRemoteGetCpu();
    }

    private OpenClazz backupRemoteUpdateCpu() {
        // Only remote update transactions that involve this node in the prepare count toward its
        // rate.
        double remoteLambda = this.model.remoteUpdateXactLambda() * this.remoteNodeInvolvedInPrepareProbability();
        double service = remoteCommitS(cpuS) + remoteRemoteAbortS(cpuS);
        return new OpenClazz(2, service, remoteLambda);
    }

    //UPDATE TXS SPECIFIC SERVICE TIMES
    private double earlyAbortS(GmuCpuServiceTimesImpl cpuS) {

        // Cost of one early-aborted attempt, averaged over the read at which it dies, times the
        // expected number of early abort retries.
        double retries = inputProbabilities.totalEarlyAbortRetries();
        double earlyAbortS = 0;
        double numReads = workload.getReadsPerWrXact();
        double ea = inputProbabilities.encounterTimeEarlyAbortProbability();
        // Returning here when the total probability is zero also avoids dividing by it below.
        if (ea == 0)
            return 0;
        // Each death read i from 2 up is weighted by its share of the total early abort
        // probability, so the weights add up to one; a local rollback is then added.
        for (int i = 2; i <= numReads; i++) {
            earlyAbortS = earlyAbortS + (earlyAbortS(i, cpuS) * inputProbabilities.encounterTimeEarlyAbortProbability(i) / ea);
        }
        double localRollbackS = cpuS.getUpdateTxLocalLocalRollbackS();
        earlyAbortS = earlyAbortS + localRollbackS;
        fLog.trace("EarlyAbortS " + earlyAbortS  + " #retries " + retries + " total " + retries * earlyAbortS);
        return retries * earlyAbortS;
    }

    private double earlyAbortS(double deathOp, GmuCpuServiceTimesImpl cpuS) {
        return serviceTimeTillReadI(deathOp, cpuS);

    }

    //LOCAL ABORTS
    private double localAbortS(GmuCpuServiceTimesImpl cpuS) {
        // A locally aborted attempt is charged the full execution up to the last read plus a local
        // rollback, once per expected retry.
        double localRollbackS = cpuS.getUpdateTxLocalLocalRollbackS();
        double retries = inputProbabilities.totalLocalAbortRetries();
        double localS = serviceTimeTillReadI(workload.getReadsPerWrXact(), cpuS);
        double total = retries * (localS + localRollbackS);
        fLog.trace("LocalAbortS " + (localRollbackS + localS) +  " retries " + retries + " total " + total);
        return total;
    }

    /**
     * A remotely aborted attempt also pays the prepare before its remote rollback.
     */
    private double localRemoteAbortS(GmuCpuServiceTimesImpl cpuS) {
        double remoteRollbackS = cpuS.getUpdateTxLocalRemoteRollbackS();
        double exec = serviceTimeTillReadI(workload.getReadsPerWrXact(), cpuS);
        double prepare = cpuS.getUpdateTxPrepareS();
        double retries = inputProbabilities.totalRemoteAbortRetries();
        double total = retries * (exec + prepare + remoteRollbackS);
        fLog.trace("RemoteRollbackS " + (exec + prepare + remoteRollbackS) +  " retries " + retries + " total " + total);
        return total;
    }

    /**
     * The successful attempt: full execution, prepare and commit, with no retry factor.
     */
    private double updateCommitS(GmuCpuServiceTimesImpl cpuS) {
        double commitS = cpuS.getUpdateTxCommitS();
        double prepares = cpuS.getUpdateTxPrepareS();
        double exec = serviceTimeTillReadI(workload.getReadsPerWrXact(), cpuS);
        return commitS  + prepares + exec;
    }

    private double additionalLoad(GmuCpuServiceTimesImpl cpuS) {
        return 0d;
    }


    /**
     * Business logic is prorated by readIndex over the total reads, and only reads before
     * readIndex are charged. Example: index 3 of 10 reads with logic 10 gives 3 for logic, 2
     * reads, and the puts the solver reports at that read.
     */
    private double serviceTimeTillReadI(double readIndex, GmuCpuServiceTimesImpl cpuS){
        double numWritesAtIthRead = model.numWritesAtReadI(readIndex);
        double numTotalReads = workload.getReadsPerWrXact();

        double businessLogicS =  (cpuS.getUpdateTxBusinessLogicS() * readIndex) / numTotalReads;

        double writeCost = numWritesAtIthRead * writeOperationServiceTime(cpuS);
        double readCost = 0;
        // For a fractional readIndex this loop counts the whole numbers below it, so 2.5 charges
        // two reads.
        for (int i = 1; i < readIndex; i++)
            readCost = readCost + readOperationServiceTime(cpuS);
        return businessLogicS + writeCost + readCost;
    }

    private double writeOperationServiceTime(GmuCpuServiceTimesImpl cpuS){
        return cpuS.getPutS();
    }

    private double readOperationServiceTime(GmuCpuServiceTimesImpl cpuS){
        double local = workload.getLocalAccessProbability();
        // Example: local probability 0.8, local get 1 and remote get 5 give 0.8 + 1.0 = 1.8.
        return (local * cpuS.getLocalGetS()) + ((1 - local) * cpuS.getLocalRemoteGetS());
    }

    //REMOTE UPDATE XACTS SPECIFIC
    private double remoteCommitS(GmuCpuServiceTimesImpl cpuS) {
        // On the remote side the execution time stands for the prepare work, to which commit is
        // added.
        double prepareS = cpuS.getUpdateTxRemoteExecutionS();
        double commitS = cpuS.getUpdateTxRemoteCommitS();
        return  commitS + prepareS;

    }

    private double remoteRemoteAbortS(GmuCpuServiceTimesImpl cpuS) {

        double prepareS = cpuS.getUpdateTxRemoteExecutionS();
        double rollbackS = cpuS.getUpdateTxRemoteRollbackS();
        // Uses the same remote abort retry count as the local side, charged as execution plus
        // rollback for each retry.
        double retries = inputProbabilities.totalRemoteAbortRetries();
        return  retries * (rollbackS + prepareS);

    }

    private double remoteNodeInvolvedInPrepareProbability() {
        double replProb = workload.getLocalAccessProbability();
        // Involved unless every read is local. Example: p = 0.5 and 3 reads gives 1 - 0.125 = 0.875.
        double alwaysRepl = Math.pow(replProb, workload.getReadsPerWrXact());
        return 1 - alwaysRepl;

    }
 }
