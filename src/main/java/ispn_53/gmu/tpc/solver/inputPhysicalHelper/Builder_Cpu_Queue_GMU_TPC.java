/*
 * Builds the CPU queue input for the GMU two-phase-commit model as four open classes: local
 * read-only transactions, local update transactions, remote prepare/commit work, and remote gets
 * served for other nodes. Each class pairs an arrival rate with a per-visit CPU service time. The
 * rates come from the workload and the solver, and the service times combine the per-operation
 * costs in cpuS with retry counts from the probabilities. A second set of classes repeats the
 * local classes, scaled to the load of the node's other threads, and reuses the two remote
 * classes.
 */
package ispn_53.gmu.tpc.solver.inputPhysicalHelper;

import common.exceptions.TasException;

import ispn_53.gmu.probabilities.GMUProbabilities;
import ispn_53.gmu.tpc.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_TPC;
import ispn_53.gmu.tpc.solver.Solver_RoA_GMU_TPC;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.log.Physical;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import queuing.open.OpenClazz;

public class Builder_Cpu_Queue_GMU_TPC {
	protected static final Log fLog = LogFactory.getLog(Physical.class);

  /**
   * The constructor sets these fields and never replaces them; every helper below reads them on
   * each call.
   */
  private GMUProbabilities inputProbabilities;
  private ISPN_52_TPC_GMU_Workload workload;
  private Solver_RoA_GMU_TPC model;
  private GmuCpuServiceTimesImpl cpuS;

  /** Permettiamo di costruire un oggetto di questa classe solamente
   *  fornendo un insieme di parametri all'interno del costruttore --- questi
   *  vengono salvati in campi dati di nome tale da poterli usare all'interno
   *  del programma.
   *
   * @param inputProbabilities inputProbabilities
   * @param workload workload
   * @param model model
   * @param cpuS cpuS
   */
  public Builder_Cpu_Queue_GMU_TPC(GMUProbabilities inputProbabilities,
      ISPN_52_TPC_GMU_Workload workload, Solver_RoA_GMU_TPC model,
      GmuCpuServiceTimesImpl cpuS
      ) {
    this.inputProbabilities = inputProbabilities;
    this.workload = workload;
    this.model = model;
    this.cpuS = cpuS;
  }

  public ExtendedServiceTimes_Cpu_Queue_GMU_TPC buildCpuS()
      throws TasException {
    // cpuS is checked before any of its service times are read into the classes.
    cpuS.soundCheck();
    // The index of each class in this array equals the id passed to its OpenClazz (0 to 3).
    OpenClazz[] cpuClazz = new OpenClazz[4];
    cpuClazz[0] = initLocalCpuReadOnlyTxClass(cpuS);
    cpuClazz[1] = initLocalCpuUpdateTxClass(cpuS);
    cpuClazz[2] = initRemoteCpuUpdateTxClass(cpuS);
    cpuClazz[3] = initRemoteReadOnlyTxClass(cpuS);

    /* Second set of classes: the local ones only carry the load of the other
     * threads of the node, the remote ones are shared with the first set.
     */
    OpenClazz[] cpuClosedClazz = new OpenClazz[4];
    cpuClosedClazz[0] = initOtherLocalCpuReadOnlyTxClass(cpuS);
    cpuClosedClazz[1] = initOtherLocalCpuUpdateTxClass(cpuS);
    // The same remote OpenClazz objects go into both arrays, so the two sets share them.
    cpuClosedClazz[2] = cpuClazz[2];
    cpuClosedClazz[3] = cpuClazz[3];


    ExtendedServiceTimes_Cpu_Queue_GMU_TPC cpuES = new ExtendedServiceTimes_Cpu_Queue_GMU_TPC(
        cpuClazz, cpuClosedClazz, workload.getNumCores(), cpuS);
    if (fLog.isTraceEnabled()){
    	fLog.trace(cpuES);
    }
    return cpuES;
  }

  private OpenClazz initOtherLocalCpuReadOnlyTxClass(GmuCpuServiceTimesImpl cpuS) {
    // Fraction of a node's threads other than the current one, e.g. 4 threads give 3/4; with one
    // thread the rate is 0.
    double otherThreadRatio = (workload.getThreadsPerNode() - 1.0) / workload.getThreadsPerNode();
	double localROLambda = otherThreadRatio * workload.getLambda() * (1 - workload.getWritePercentage()) / workload.getNumNodes();
    
	double roS = cpuS.getReadOnlyTxBusinessLogicS();
    double localP = workload.getLocalAccessProbability();
    double localG = cpuS.getLocalGetS();
    double remoteG = cpuS.getLocalRemoteGetS();
    double numR = workload.getReadsPerROXact();
    // Business logic plus numR gets, each costing a local or remote get weighted by the local
    // access probability. E.g. roS=10, numR=5, p=0.8, localG=2, remoteG=6 gives 10 + 5*(1.6+1.2) =
    // 24.
    double totalS = roS + numR * (localP*localG + (1.0-localP)*remoteG);
    return new OpenClazz(0, totalS, localROLambda);
  }
  
  private OpenClazz initLocalCpuReadOnlyTxClass(GmuCpuServiceTimesImpl cpuS) {
	    // Per-node read-only rate: the global rate times the read-only share, divided by the
	    // nodes. E.g. lambda=100, write share 0.2, 4 nodes gives 20.
	    double localROLambda = workload.getLambda() * (1 - workload.getWritePercentage()) / workload.getNumNodes();
	    fLog.trace("RO: lambda " + workload.getLambda() + " percentage " +
	    		(1 - workload.getWritePercentage()) +         " numNodes " + workload.getNumNodes());
	    
		double roS = cpuS.getReadOnlyTxBusinessLogicS();
	    double localP = workload.getLocalAccessProbability();
	    double localG = cpuS.getLocalGetS();
	    double remoteG = cpuS.getLocalRemoteGetS();
	    double numR = workload.getReadsPerROXact();
	    double totalS = roS + numR * (localP*localG + (1.0-localP)*remoteG);
	    return new OpenClazz(0, totalS, localROLambda);
	  }

  private OpenClazz initLocalCpuUpdateTxClass(GmuCpuServiceTimesImpl cpuS) {
	 // The two local update classes share the same four service terms and differ only in arrival
	 // rate.
	 double lambda = model.commitOneNodeUpdateXactLambda();
    
    double eas = earlyAbortS(cpuS);
    double las = localAbortS(cpuS);
    double lars = localRemoteAbortS(cpuS);
    double lcs = updateCommitS(cpuS);
    // Every attempt is charged: the work lost in each kind of aborted retry plus one successful
    // execution and commit.
    double service = eas + las + lars + lcs;
    fLog.trace("earlyAbortS " + eas + " localAbortS " + las +
    		" remoteAbortS " + lars + " commitS " + lcs);
    return new OpenClazz(1, service, lambda);
  }
  
  private OpenClazz initOtherLocalCpuUpdateTxClass(GmuCpuServiceTimesImpl cpuS) {
	double otherThreadRatio = (workload.getThreadsPerNode() - 1.0) / workload.getThreadsPerNode();
	// Same update rate as the local class, cut to the share of the node's other threads.
	double lambda = model.commitOneNodeUpdateXactLambda() * otherThreadRatio;
    double eas = earlyAbortS(cpuS);
    double las = localAbortS(cpuS);
    double lars = localRemoteAbortS(cpuS);
    double lcs = updateCommitS(cpuS);
    double service = eas + las + lars + lcs;
    fLog.trace("earlyAbortS " + eas + " localAbortS " + las +
    		" remoteAbortS " + lars + " commitS " + lcs);
    return new OpenClazz(1, service, lambda);
	}

  private double earlyAbortS(GmuCpuServiceTimesImpl cpuS) {
    double retries = inputProbabilities.totalEarlyAbortRetries();
    double earlyAbortS = 0.0;
    double numReads = workload.getReadsPerWrXact();
    double ea = inputProbabilities.encounterTimeEarlyAbortProbability();
    // Returns before the loop, which divides by ea.
    if (ea==0.0){
      return 0.0;
    }
    // Each term weights the cost of dying at read i by p(i)/ea, the chance that an early abort
    // happens at read i. With fewer than two reads the loop does nothing and only the rollback is
    // charged.
    for (int i=2; i <= numReads; ++i) {
      earlyAbortS += earlyAbortS(i,cpuS) * inputProbabilities.encounterTimeEarlyAbortProbability(i) / ea;
    }
    double localRollbackS = cpuS.getUpdateTxLocalLocalRollbackS();
    earlyAbortS += localRollbackS;

    fLog.trace("EarlyAbortS " + earlyAbortS + " #retries " + retries +
        " total " + retries*earlyAbortS);
    // The expected cost of one early abort, times the expected number of early-abort retries.
    return retries * earlyAbortS;
  }

  /**
   * An abort at read deathOp wastes the work done up to that read.
   */
  private double earlyAbortS(double deathOp,GmuCpuServiceTimesImpl cpuS){
    return serviceTimeTillReadI(deathOp,cpuS);
  }

  private double localAbortS(GmuCpuServiceTimesImpl cpuS) {
    double localRollbackS = cpuS.getUpdateTxLocalLocalRollbackS();
    double retries = inputProbabilities.totalLocalAbortRetries();
    // A local abort is charged the whole execution up to the last read, plus a local rollback, for
    // each retry.
    double localS = serviceTimeTillReadI(workload.getReadsPerWrXact(),cpuS);
    double total = retries * (localS + localRollbackS);
    fLog.trace("LocalAbortS " + (localRollbackS + localS) +
        " retries " + retries + " total " + total);
    return total;
	}

  private double localRemoteAbortS(GmuCpuServiceTimesImpl cpuS) {
    double remoteRollbackS = cpuS.getUpdateTxLocalRemoteRollbackS();
    double exec = serviceTimeTillReadI(workload.getReadsPerWrXact(),cpuS);
    double prepare = cpuS.getUpdateTxPrepareS();
    double retries = inputProbabilities.totalRemoteAbortRetries();
    // A remote abort also wastes the prepare, so each retry costs execution, prepare and remote
    // rollback.
    double total = retries*(exec + prepare + remoteRollbackS);
    fLog.trace("RemoteRollbackS " + (exec + prepare + remoteRollbackS) + " retries " + 
        retries  + " total " + total);
    return  total;
  }

  private double updateCommitS(GmuCpuServiceTimesImpl cpuS) {
    double commitS = cpuS.getUpdateTxCommitS();
    double prepares = cpuS.getUpdateTxPrepareS();
    // One successful run: full execution, then prepare, then commit.
    double exec = serviceTimeTillReadI(workload.getReadsPerWrXact(),cpuS);
    return commitS + prepares + exec;
  }

  private double additionalLoad(GmuCpuServiceTimesImpl cpuS) {
    return 0.0;
  }

  private double serviceTimeTillReadI(double readIndex,GmuCpuServiceTimesImpl cpuS){
    // The number of writes issued by this read comes from the solver.
    double numWritesAtIthRead = model.numWritesAtReadI(readIndex);
    // business logic is charged in proportion to the reads done so far
    double numTotalReads = workload.getReadsPerWrXact();
    // E.g. business logic 12 over 6 reads, at readIndex 3, charges 6.
    double businessLogicS = cpuS.getUpdateTxBusinessLogicS() * readIndex / numTotalReads;
    double writeCost = numWritesAtIthRead * writeOperationServiceTime(cpuS);
    double readCost = 0.0;
    // Counts the reads finished before readIndex: readIndex 3 adds two read costs.
    for(int i=1;i<readIndex;++i) {
      readCost += readOperationServiceTime(cpuS);
    }
    return businessLogicS + writeCost + readCost;
  }

  private double writeOperationServiceTime(GmuCpuServiceTimesImpl cpuS) {
    return cpuS.getPutS();
  }

  private double readOperationServiceTime(GmuCpuServiceTimesImpl cpuS) {
    double local = workload.getLocalAccessProbability();
    // A read is local with the local access probability and goes to a remote node otherwise.
    return local * cpuS.getLocalGetS() + (1.0-local) * cpuS.getLocalRemoteGetS();
  }

  private OpenClazz initRemoteCpuUpdateTxClass(GmuCpuServiceTimesImpl cpuS) {
    // Prepares from other nodes load this node only when at least one of their keys to validate
    // lives here.
    double remoteLambda = model.remoteUpdateXactLambda() *
        remoteNodeInvolvedInPrepareProbability();
    // Remote aborts use the same retry count as localRemoteAbortS and charge remote execution plus
    // rollback for each retry.
    double service = remoteCommitS(cpuS) + remoteRemoteAbortS(cpuS);
    return new OpenClazz(2, service, remoteLambda);
  }

  private double remoteCommitS(GmuCpuServiceTimesImpl cpuS) {
    double prepareS = cpuS.getUpdateTxRemoteExecutionS();
    double commitS = cpuS.getUpdateTxRemoteCommitS();
    return commitS + prepareS;
  }

  private double remoteRemoteAbortS(GmuCpuServiceTimesImpl cpuS) {
    double prepareS = cpuS.getUpdateTxRemoteExecutionS();
    double rollbackS = cpuS.getUpdateTxRemoteRollbackS();
    double retries = inputProbabilities.totalRemoteAbortRetries();
    return retries * (rollbackS + prepareS);
  }

  /**
   * Chance that at least one of the keys to validate is not replicated locally: 1 - p^k, e.g.
   * p=0.5 and k=2 give 0.75; with no keys to validate it is 0.
   */
  private double remoteNodeInvolvedInPrepareProbability() {
    double replProb = workload.getLocalAccessProbability();
    double toValidate = workload.keyToValidate();
    double alwaysRepl = Math.pow(replProb,toValidate);
    return 1-alwaysRepl;
  }

  private OpenClazz initRemoteReadOnlyTxClass(GmuCpuServiceTimesImpl cpuS) {
    double numR = workload.getReadsPerROXact();
    double numN = workload.getNumNodes();
    // With one node the denominator would be zero, so the share is set to 1. The rate below is
    // still 0, because (numN-1)/numN is 0.
    double remotePrimaryOwnerGivenNoLocalReplicates = numN==1 ? 1.0 : 1.0/(numN-1.0);
    
    // Read-only rate of the other numN-1 nodes. Each of their non-local gets picks this node as
    // owner with chance 1/(numN-1). E.g. lambda=100, write share 0.2, numN=5, numR=10, p=0.6 gives
    // 64*10*0.4*0.25 = 64 gets.
    double lambdaRO = workload.getLambda() * (1.0 - workload.getWritePercentage()) * (numN-1.0)/numN;
    double notLocallyServed = 1.0 - workload.getLocalAccessProbability();
    double lambdaRemoteGetsToRemoteNode = lambdaRO * numR * notLocallyServed
        * remotePrimaryOwnerGivenNoLocalReplicates;
    double serviceS = cpuS.getRemoteRemoteGetS();
    return new OpenClazz(3,serviceS,lambdaRemoteGetsToRemoteNode);
  }
}
