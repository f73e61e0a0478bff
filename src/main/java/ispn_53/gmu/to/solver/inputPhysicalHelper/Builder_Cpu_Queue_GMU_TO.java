/*
 * Turns raw CPU service times into four open queueing classes, each with a per-class service
 * demand and an arrival rate. The classes are local read-only transactions, local update
 * transactions, remote update work and remote read-only gets. buildCpuS validates the input,
 * builds the classes in order and wraps them with the node's core count. Arrival rates come partly
 * from the workload and partly from the solver passed to the constructor. That solver also
 * supplies numWritesAtReadI, which sets the write cost at each read position. Abort retries come
 * from the probabilities object and multiply the matching service demands.
 */
package ispn_53.gmu.to.solver.inputPhysicalHelper;

import common.exceptions.TasException;

import ispn_53.gmu.to.input.cpu.ServiceTimes_Cpu_GMU_TO;
import ispn_53.gmu.to.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_TO;
import ispn_53.gmu.to.probabilities.Probabilities_TO_GMU;
import ispn_53.gmu.to.solver.Solver_ROA_GMU_TO_Lock;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.log.Physical;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import queuing.open.OpenClazz;

public class Builder_Cpu_Queue_GMU_TO {
	protected static final Log fLog = LogFactory.getLog(Physical.class);
	
	private static final boolean oneLessThread = false;
	
	private Probabilities_TO_GMU inputProbabilities;
	private ISPN_52_TPC_GMU_Workload workload;
	private Solver_ROA_GMU_TO_Lock model;
	private ServiceTimes_Cpu_GMU_TO cpuS;
	
	public Builder_Cpu_Queue_GMU_TO(Probabilities_TO_GMU inputProbabilities, ISPN_52_TPC_GMU_Workload workload, Solver_ROA_GMU_TO_Lock model, ServiceTimes_Cpu_GMU_TO cpuS) {
		this.inputProbabilities = inputProbabilities;
		this.workload = workload;
		this.model = model;
		this.cpuS = cpuS;
	}
	
	/**
	 * Both scaling factors are fixed at 1, so the local lambdas they multiply are used unscaled.
	 */
	private double closedSystemLocalScalingFactor() {		
		return 1;
	}

	private double closedSystemGlobalScalingFactor() {
		return 1;
	}
	
	public ExtendedServiceTimes_Cpu_Queue_GMU_TO buildCpuS() throws TasException {
		cpuS.soundCheck();
		// Each array slot equals the class id given to its OpenClazz (0 to 3), so position and id
		// stay aligned.
		OpenClazz[]  cpuClazz = new OpenClazz[4];
		fLog.trace("Building CpuS for lambda " + workload.getLambda());

		cpuClazz[0] = initLocalCpuReadOnlyTxClass(cpuS);
		fLog.trace(cpuClazz[0]);
		
		cpuClazz[1] = initLocalCpuUpdateTxClass(cpuS);	
		fLog.trace(cpuClazz[1]);
		
		cpuClazz[2] = initRemoteCpuUpdateTxClass(cpuS);
		fLog.trace(cpuClazz[2]);
		
		cpuClazz[3] = initRemoteReadOnlyTxClass(cpuS);
		fLog.trace(cpuClazz[3]);
		
		return new ExtendedServiceTimes_Cpu_Queue_GMU_TO(cpuClazz, workload.getNumCores(), cpuS);
	}

	private OpenClazz initLocalCpuReadOnlyTxClass(ServiceTimes_Cpu_GMU_TO cpuS) {
		// The read-only arrival rate is split evenly across nodes: lambda 100, write share 0.2 and
		// 4 nodes give 100 * 0.8 / 4 = 20.
		double localROLambda = closedSystemLocalScalingFactor() * workload.getLambda() * (1-workload.getWritePercentage()) / workload.getNumNodes();
		fLog.trace("RO: lambda " + workload.getLambda() + " percentage " + (1-workload.getWritePercentage()) + " numNodes " + workload.getNumNodes());
		
		double roS = cpuS.getReadOnlyTxBusinessLogicS();
		
		double localP = workload.getLocalAccessProbability();
		double localG = cpuS.getLocalGetS();
		double remoteG = cpuS.getLocalRemoteGetS();
		double numR = workload.getReadsPerROXact();
		
		// Each read is a mix of local and remote gets: roS 10, 5 reads, localP 0.8, localG 1 and
		// remoteG 3 give 10 + 5 * (0.8 + 0.6) = 17.
		double service = roS + numR * (localP * localG + (1-localP) * remoteG);
		
		return new OpenClazz(0, service, localROLambda);
	}

	private OpenClazz initLocalCpuUpdateTxClass(ServiceTimes_Cpu_GMU_TO cpuS) {
		// The service demand charges one transaction with the CPU cost of all its early-abort
		// retries, all its prepare-abort retries and the final successful commit.
		double lambda = model.commitUpdateXactLocalLambda() * closedSystemLocalScalingFactor();
		double eas = earlyAbortS(cpuS);
		double pas = prepareAbortS(cpuS);
		double lcs = updateCommitS(cpuS);
		double service = eas + pas + lcs;
		
		fLog.trace("earlyAbortS " + eas + " prepareAbortT " + pas + " commitS " + lcs);
		
		return new OpenClazz(1, service, lambda);
	}

	private double earlyAbortS(ServiceTimes_Cpu_GMU_TO cpuS) {
		double retries = inputProbabilities.totalEarlyAbortRetries();
		double earlyAbortS = 0;
		double numReads = workload.getReadsPerWrXact();
		double ea = inputProbabilities.encounterTimeEarlyAbortProbability();
		
		// Returning here avoids dividing by ea in the loop. It also leaves out the local rollback
		// cost when early aborts cannot happen.
		if (ea == 0) {
			return 0;
		}
		
		// Each abort position i gets a weight equal to its share of the total early-abort
		// probability, so the sum is the expected cost of one early abort. Because the bound is a
		// double, a fractional read count stops at its integer part.
		for (int i = 2; i <= numReads; i++) {
			//no early abort for wr which perform only 1 read operation
			earlyAbortS += earlyAbortS(i, cpuS) * inputProbabilities.encounterTimeEarlyAbortProbability(i) / ea;
		}
		//Local rollback
		double localRollbackS = cpuS.getUpdateTxLocalLocalRollbackS();
		// The rollback is added once per aborted attempt, before the whole per-attempt cost is
		// multiplied by the retry count.
		earlyAbortS += localRollbackS;
		
		fLog.trace("EarlyAbortS " + earlyAbortS + " #retries " + retries + " total " + retries * earlyAbortS);
		return retries * earlyAbortS;
	}
	
	private double prepareAbortS(ServiceTimes_Cpu_GMU_TO cpuS) {
		double retries = inputProbabilities.totalPrepareRetries();
		
		double localRemoteAbortS = cpuS.getUpdateTxLocalRemoteRollbackS();
		double businessS = serviceTimeTillReadI(workload.getReadsPerWrXact(), cpuS);
		double prepareS = cpuS.getUpdateTxPrepareS();
		
		fLog.trace("prepareAbortS: retries " + retries + " localRemoteAbortS " + localRemoteAbortS + 
				" businessS " + businessS + " prepareS " + prepareS);
		// Every prepare retry repeats the full execution up to the last read, the prepare step and
		// the rollback.
		return retries * (businessS + prepareS + localRemoteAbortS);
	}
	
	/*
	 * Compute the service time for an update transaction. The abort occurs only at 
	 * deathOp-th read operation. So, the transaction will execute the first (deathOp - 1) read operations. 
	 */
	private double earlyAbortS(double deathOp, GmuCpuServiceTimesImpl cpuS) {
		return serviceTimeTillReadI(deathOp, cpuS);
	}

	private double serviceTimeTillReadI(double readIndex, GmuCpuServiceTimesImpl cpuS) {
		// Business logic is charged in proportion to progress. With readIndex 3 of 6 reads and a
		// business time of 12, this gives 6, plus the writes done so far as reported by the
		// solver.
		double numWritesAtIthRead = model.numWritesAtReadI(readIndex);
		double numTotalReads = workload.getReadsPerWrXact();
		
		double businessLogicS = cpuS.getUpdateTxBusinessLogicS() * readIndex / numTotalReads;
		double writeCost = numWritesAtIthRead * writeOperationServiceTime(cpuS);
		
		double readCost = 0; //the first read operation might be returned by repository
		// Only readIndex - 1 reads are charged, so readIndex 1 costs no reads. A fractional
		// readIndex such as 3.5 runs i = 1, 2, 3.
		for (int i = 1; i < readIndex; i++) {
			readCost += readOperationServiceTime(cpuS);
		}
		
		return businessLogicS + writeCost + readCost;
	}
	

	private double writeOperationServiceTime(GmuCpuServiceTimesImpl cpuS) {
		return cpuS.getPutS();
	}

	private double readOperationServiceTime(GmuCpuServiceTimesImpl cpuS) {
		double local = workload.getLocalAccessProbability();
		return local * cpuS.getLocalGetS() + (1-local) * cpuS.getLocalRemoteGetS();
	}
	
	
	/**
	 * A committed update pays for a full execution up to the last read, then the prepare step,
	 * then the commit.
	 */
	private double updateCommitS(GmuCpuServiceTimesImpl cpuS) {
		double commitS = cpuS.getUpdateTxCommitS();
		double prepares = cpuS.getUpdateTxPrepareS();
		double exec = serviceTimeTillReadI(workload.getReadsPerWrXact(), cpuS);
		return commitS + prepares + exec;
	}
	
	private double additionalLoad(GmuCpuServiceTimesImpl cpuS) {
		return 0.0;
	}
	
	private OpenClazz initRemoteCpuUpdateTxClass(GmuCpuServiceTimesImpl cpuS) {
		// The remote update rate is thinned by the chance that this node takes part in the prepare
		// at all.
		double remoteLambda = model.remoteUpdateXactLambda() * remoteNodeInvolvedInPrepareProbability();
		// One remote update is charged its commit path plus every remote-abort retry, each of
		// which redoes the remote execution and rolls back.
		double service =  remoteCommitS(cpuS) + remoteRemoteAbortS(cpuS);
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
	
	private double remoteNodeInvolvedInPrepareProbability() {
		double replProb = workload.getLocalAccessProbability();
		// A remote node takes part unless every read is local: with local probability 0.8 and 5
		// reads this is 0.8^5 = 0.32768, so the node takes part with probability 0.67232.
		double alwaysRepl = Math.pow(replProb, workload.getReadsPerWrXact());		
		return 1d - alwaysRepl;
	}
	
	private OpenClazz initRemoteReadOnlyTxClass(GmuCpuServiceTimesImpl cpuS) {
		double numR = workload.getReadsPerROXact();
		double numN = workload.getNumNodes();
		
		// With a single node there is no other node, so the factor is set to 1 instead of dividing
		// by zero. With 4 nodes each other node is the owner with probability 1/3.
		double remotePrimaryOwnerGivenNoLocalReplicates = numN == 1 ? 1 : 1/(numN-1);
		
		// Lambda 100, write share 0.2, 4 nodes and 5 reads with local probability 0.8 give 60
		// read-only transactions per unit time, then 60 * 5 * 0.2 / 3 = 20 remote gets per node.
		double remoteLambdaRO = workload.getLambda() * (1-workload.getWritePercentage()) * (numN-1) / numN;
		//probability that one read operation is not served by local node
		double notLocallyServed = 1 - workload.getLocalAccessProbability();
		double lambdaRemoteGetsToRemoteNode = remoteLambdaRO * numR * notLocallyServed * remotePrimaryOwnerGivenNoLocalReplicates;
		double serviceS = cpuS.getRemoteRemoteGetS();
		
		return new OpenClazz(3, serviceS, lambdaRemoteGetsToRemoteNode);
	}
}
