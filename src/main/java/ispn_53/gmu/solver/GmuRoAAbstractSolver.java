/*
 * Models a distributed transactional store running the GMU protocol: from a workload and a
 * physical model it derives early-abort probabilities, response times, closed-system throughput
 * and how many nodes take part in a commit. `_solve` builds a read-nodes helper and a probability
 * cache, hands control to the subclass's `__solve`, and resets the physical model when that
 * returns or throws. An update transaction's early abort at read i is the local and remote cases
 * weighted by the local access probability. Each case is one minus the product, over every earlier
 * read, of surviving it. Each term multiplies a read-pattern probability from the helper by a
 * Poisson death chance 1 - exp(-rate * window). Repeatable-read workloads short-circuit abort
 * probabilities to 0.
 */
package ispn_53.gmu.solver;

import common.exceptions.ProbabilityException;
import common.exceptions.TasException;
import common.result.TasResult;
import common.solver.logical.LogicalSolver;
import common.util.TasUtil;

import ispn_53.gmu.probabilities.GMUProbabilities;
import ispn_53.gmu.tpc.probabilities.ProbabilityCache_GMU;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.log.Physical;
import ispn_53.log.Probabilities.EAP;
import ispn_53.log.Probabilities.LAP;
import ispn_53.log.Probabilities.Lock;
import ispn_53.log.Probabilities.RAP;
import ispn_53.log.Responses;
import ispn_53.log.Vulnerability;
import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;
import ispn_53.physical.common.GmuPhysicalLayer_I;
import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;
import ispn_53.test.readNodes.ReadNodesComputer_U;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Subclasses supply `__solve`, the update response time, the commit, prepare, rollback and
 * remote-get rates, and the update arrival rate used by `stillValid`; the type parameters tie the
 * physical model to the extended service times it works with.
 */
public abstract class GmuRoAAbstractSolver<PM extends GmuPhysicalLayer_I<ECN>, CN extends GmuCpuNetServiceTimes, ECN extends GmuCpuNetExtendedServiceTimes, P extends GMUProbabilities, R extends TasResult<P>>
		extends LogicalSolver<R, ISPN_52_TPC_GMU_Workload, P, CN, ECN, PM> {

	/**
	 * Each logger is named after a marker class, so each family of traces (vulnerability, early
	 * abort, remote aborts, physical, locks, responses) can be switched on by itself.
	 */
	protected static final Log vLog = LogFactory.getLog(Vulnerability.class);

	protected static final Log eapLog = LogFactory.getLog(EAP.class);

	protected static final Log rapLog = LogFactory.getLog(RAP.class);

	protected static final Log fLog = LogFactory.getLog(Physical.class);
	
	protected static final Log lLog = LogFactory.getLog(Lock.class);

	protected static final Log lapLog = LogFactory.getLog(LAP.class);

	protected static final Log rLog = LogFactory.getLog(Responses.class);

	protected final boolean oneLessThread = true;

	protected static final boolean fakeR = false;

	/**
	 * Rebuilt on every `_solve` from node count and local access probability; it gives the
	 * probabilities of which nodes the earlier reads hit, which every early-abort term multiplies
	 * by.
	 */
	private ReadNodesComputer_U readNodesHelper;

	/**
	 * Rebuilt on every `_solve`, sized by the number of keys to validate cast to int; it memoizes
	 * the combined early-abort probability per read index so the nested loops behind it run once
	 * per index.
	 */
	private ProbabilityCache_GMU probabilityCache;

	private static final boolean stop = false;


	@Override
	protected final R _solve(ISPN_52_TPC_GMU_Workload ispn_52_tpc_gmu_workload, P p) throws TasException {
		readNodesHelper = new ReadNodesComputer_U(workload.getNumNodes(), workload.getLocalAccessProbability());
		probabilityCache = new ProbabilityCache_GMU((int) workload.keyToValidate());
		try {
			return __solve(ispn_52_tpc_gmu_workload, p);
		} catch (TasException t) {
			throw t;
		} finally {
			physicalModel.reset();
		}
	}

	/**
	 * Reached only through `_solve`, so implementations can rely on the read-nodes helper and the
	 * probability cache being set.
	 */
	protected abstract R __solve(ISPN_52_TPC_GMU_Workload ispn_52_tpc_gmu_workload, P p) throws TasException;

	/**
	 * Mixes the two cases by where read `readIndex` lands: localP * leap + (1 - localP) * reap.
	 * For example localP 0.5, leap 0.1 and reap 0.3 give 0.2, which is cached for later calls.
	 * Repeatable-read returns 0 before the cache is consulted.
	 */
	private double earlyAbortProbability(int readIndex) throws TasException {
		if (workload.isRR()) {
			return 0;
		}
		if (! (probabilityCache.hasEarlyAbort(readIndex)) ) {
			final double localP = workload.getLocalAccessProbability();
			double leap = localEarlyAbortProbability(readIndex);
			double reap = remoteEarlyAbortProbability(readIndex);
			eapLog.trace("EA(" + readIndex + ") : leap " + leap + " reap " + reap);
			final double ret = localP * leap + ((1 - localP) * reap);
			probabilityCache.setEarlyAbort(readIndex, ret);
			return ret;
		} else {
			return probabilityCache.getEarlyAbort(readIndex);
		}
	}

	/**
	 * Not cached, unlike `earlyAbortProbability`; each call recomputes the product over earlier
	 * reads.
	 */
	private double localRetroactiveEarlyAbortProbability(int readIndex) throws TasException {
		return  localEarlyAbortProbability(readIndex);
	}
	
	private double remoteRetroactiveEarlyAbortProbability(int readIndex) throws TasException {
		return remoteEarlyAbortProbability(readIndex);
	}
	
	/**
	 * Probability that at least one read aborts: 1 minus the product of (1 - EA(i)) over reads
	 * 1..numR, with fractional read counts truncated by the loop bound. For example EA values 0.1
	 * and 0.2 give safe 0.72 and a result of 0.28.
	 */
	protected double encounterTimeEarlyAbortProbability() throws TasException {
		final double numR = workload.getReadsPerWrXact();
		double safe = 1;
		for (int i = 1; i <= numR; i++) {
			double deadI = encounterTimeEarlyAbortProbability(i);
			eapLog.debug("EAP(" + i + ") = " + deadI);
			safe *= (1 - deadI);
		}

		return 1 - safe;
	}

	/**
	 * Reads up to and including the first write index count as not aborting at encounter time.
	 * With first write index 3, reads 1 to 3 give 0 and only later reads reach the cached
	 * computation.
	 */
	protected double encounterTimeEarlyAbortProbability(int readIndex) throws TasException {
		if (readIndex <= workload.getFirstWriteIndex()) {
			return 0;
		} else {
			return earlyAbortProbability(readIndex);
		}
	}
	
	/**
	 * Complement of the encounter-time rule: only reads at or before the first write index get a
	 * retroactive value, taken from the local case alone.
	 */
	protected double retroactiveLocalPrepareEarlyAbortProbability(int readIndex) throws TasException {
		if (readIndex > workload.getFirstWriteIndex()) {
			return 0;
		} else {
			return localRetroactiveEarlyAbortProbability(readIndex);
		}
	}
	
	/**
	 * Uses the same condition and the same local computation as
	 * `retroactiveLocalPrepareEarlyAbortProbability`, so the two return equal values.
	 */
	protected double retroactiveLocalRemotePrepareEarlyAbortProbability(int readIndex)  throws TasException {
		if (readIndex > workload.getFirstWriteIndex()) {
			return 0;
		} else {
			return localRetroactiveEarlyAbortProbability(readIndex);
		}
	}
	
	/**
	 * Uses >= rather than >, so the read at exactly the first write index gives 0 here, while the
	 * local variants still compute a value for it.
	 */
	protected double retroactiveRemoteRemotePrepareEarlyAbortProbability(int readIndex)  throws TasException {
		if (readIndex >= workload.getFirstWriteIndex()) {
			return 0;
		} else {
			return remoteRetroactiveEarlyAbortProbability(readIndex);
		}
	}
	

	/**
	 * Read `readIndex` is local here. It survives only if no earlier read i kills it, through
	 * either a local or a remote first access, with survival factor 1 - lea - rea for each i. Read
	 * 1 has no earlier reads, so the loop is empty and the result is 0.
	 */
	private double localEarlyAbortProbability(int readIndex) throws TasException {
		if (workload.isRR()) {
			return 0;
		}
		double safe = 1;
		for (int i = 1; i < readIndex; i++) {
			double lea = localLocalEarlyAbort(readIndex, i);
			double rea = localRemoteEarlyAbort(readIndex, i);
			safe *= (1 - lea - rea);
		}
		return 1 - safe;
	}

	/**
	 * Remote counterpart of the local product. The remote-side term adds kills caused by other
	 * remote nodes and by the same remote node. `checkProb` throws `ProbabilityException` when a
	 * term leaves the valid range, aborting the whole computation.
	 */
	private double remoteEarlyAbortProbability(int readIndex) throws TasException {
		if (workload.isRR()) {
			return 0;
		}
		double safe = 1;
		eapLog.trace("RemoteEarlyAbortProbability at read " + readIndex);
		for (int i = 1; i < readIndex; i++) {
			double lea = remoteLocalEarlyAbort(readIndex, i);
			double rea = remoteRemoteEarlyAbort(readIndex, i) + remoteSameRemoteEarlyAbort(readIndex, i);
			safe *= (1 - lea - rea);
			checkProb(lea); /* debugging */
			checkProb(rea); /* debugging */
		}
		return 1 - safe;
	}

	/**
	 * Arrival rate of other update transactions that `stillValid` feeds into its Poisson exponent.
	 */
	protected abstract double otherUpdateLambda();
	
	/**
	 * Poisson probability that no conflicting write touches the item within `deltaT`: exp(-lambdaW
	 * * numW * acf * deltaT). For example lambdaW 0.01, numW 2, acf 0.05 and deltaT 100 give
	 * exponent 0.1 and about 0.905. The (1 - acf)^numLocks figure is only logged for comparison
	 * and never returned.
	 */
	protected double stillValid(double deltaT) throws TasException {
		if (workload.isRR()) {
			return 1;
		}else {
			double lambdaW = otherUpdateLambda();
			double numW = workload.getWriteOpsPerTx();
			double acf = workload.getApplicationContentionFactor();
			final double exponent = lambdaW * numW * acf * deltaT;
			double ret  = Math.exp(-exponent);
			double numLocks = lambdaW * deltaT * numW ;
			rapLog.debug("Lambda " + (lambdaW * 1000000) + " W " + deltaT + " NumXact " + (lambdaW * deltaT) + " NumLocks " + (lambdaW * deltaT * numW) 
					+ " NumSpecificLock " + (lambdaW * deltaT * numW * acf) + " acf " + acf);
			rapLog.debug("NumLocks " + numLocks + " acf " + acf + " poissonSafe " + Math.exp(-exponent) + 
					" LittleSafe " + Math.pow(1 - acf, numLocks));
			checkProb(ret);
			return ret;
		}
	}

	/**
	 * Probability that Z distinct elements drawn from N avoid r given ones: the product of (N - r
	 * - i) / (N - i) for i from 0 below Z. For example N 5, Z 2 and r 2 give 3/5 * 2/4 = 0.3. When
	 * fewer than r elements stay outside the draw, avoiding them is impossible and 0 is returned.
	 */
	private double notIntersect(double N, double Z, double r) {
		double ret = 1;
		if (N - Z < r) {
			return 0;
		}
		for (int i = 0; i < Z; i++) {
			ret *= (N - r - i) / (N - i);
		}
		return ret;
	}

	/**
	 * Sums over k, the number of distinct remote nodes read before `deathIndex`, of P(that read
	 * pattern) * P(death given k). k is capped by the remote node count and by the deathIndex - 1
	 * earlier reads; for example 4 nodes and deathIndex 3 give k in 1..2.
	 */
	private double localLocalEarlyAbort(int readIndex, int deathIndex) throws ProbabilityException {
		final int numRemotes = (int) workload.getNumNodes() - 1;
		final int maxRemoteReadFrom = Math.min(numRemotes, deathIndex - 1);

		double lea = 0;
		double f, l;

		for (int i = 1; i <= maxRemoteReadFrom; i++) {
			f = firstLocalAtJKRemote(deathIndex, i);
			l = localLocalEarlyAbortProbabilityKRemote(readIndex, deathIndex, i);
			lea += f * l;
			eapLog.debug("FirstLocalAt(" + deathIndex + ") havingReadFrom(" + i + ") = " + f
					+ " death with prob "+ l);
		}
		return lea;
	}

	private double firstLocalAtJKRemote(int j, int k) throws ProbabilityException {
		// The final 0 asks the helper to exclude no remote node from the pattern.
		return readNodesHelper.p_firstLocalJ_kRemote_iExcluded(j, k, 0);
	}

	/**
	 * Rate is the system lambda * write percentage * writes per transaction, thinned by the
	 * contention factor. It is also thinned by the chance that none of the k remote nodes
	 * replicates X (pool N - 1, rD - 1 other copies) or any other item read. For example 4 nodes,
	 * rD 2 and k 1 give noKReplicatesX = 2/3 and noKReplicatesOther = 0.5.
	 */
	private double localLocalEarlyAbortProbabilityKRemote(int currentRead, int j, int k) throws ProbabilityException {
		final int nodes = (int) workload.getNumNodes();
		final int rD = (int) workload.getReplicationDegree();
		double noKReplicatesX = notIntersect(nodes - 1, k, rD - 1); /* N - 1 since X is replicated locally, hence at most N - 1 remotely */
		double noKReplicatesOther = notIntersect(nodes, k, rD);
		final double otherItems = workload.getReadsPerWrXact() - 1;
		double noKReplicateOthers = Math.pow(noKReplicatesOther, otherItems);
		final double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		double acf = workload.getApplicationContentionFactor();

		double deltaT = firstLocalNowLocalKRemoteDeltaT(j, currentRead, k);

		final double exponent = lambda * deltaT * acf * noKReplicateOthers * noKReplicatesX;
		eapLog.debug("LLEA at read " + currentRead + " because of read " + j + " with " + k + " remote nodes read" +
				"\nnoK_X " + noKReplicatesX + " noK_Oth " + noKReplicatesOther + 
				" deltaT(" + j + "," + currentRead + ") " + deltaT);
		return 1 - Math.exp(-exponent);
	}

	/**
	 * Vulnerability window from read `initRead` to read `currentRead`. It adds one business-logic
	 * quantum per read in between, the expected time of the reads strictly between, the local get
	 * of `currentRead`, and the writes issued between the two reads. For example init 2 and
	 * current 5 add 3 quanta, reads 3 and 4, and writes numWritesAtReadI(4) - numWritesAtReadI(2).
	 */
	private double firstLocalNowLocalKRemoteDeltaT(int initRead, int currentRead, int readRemoteNodes) throws ProbabilityException {
		final double performedReads = currentRead - initRead; /* all the reads performed between now and then */
		double execCost = performedReads * execQuantumR();
		final double writes = (numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead)); /* all writes performed between now and then */
		final double writeCost = writes * writeOperationResponseTime();

		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}
		execCost += localGetR(currentRead) + writeCost;
		return execCost;
	}

	/**
	 * Spreads the update transaction's business logic evenly over its reads; for example 1000 over
	 * 10 reads gives 100 per read.
	 */
	private double execQuantumR() {
		final double numTotalReads = workload.getReadsPerWrXact();
		return physicalModel.localUpdateXactBusinessLogicResponseTime() / numTotalReads;
	}

	/**
	 * With a single write, the write counts as done for every read after the first write index.
	 * With more, the writes are spread from the first write index to the last read, e.g. 10 reads,
	 * first write 2 and 3 writes give 2 writes done at reads 6 to 9 and 3 at read 10.
	 */
	public double numWritesAtReadI(double readIndex) {
		final double numReads = workload.getReadsPerWrXact();
		final double firstWriteIndex = workload.getFirstWriteIndex();
		final double numWrites = workload.getWriteOpsPerTx();

		// The single-write branch uses a strict >, so the read at the first write index counts 0
		// writes. The multi-write branch counts 1 there: first write index 2 and readIndex 2 give
		// 1 + floor(0) = 1.
		if (numWrites == 1) {
			return readIndex > firstWriteIndex ? 1 : 0;
		} else {
			final double numReadsInterWriteAfterFirstWrite = (numReads - firstWriteIndex) / (numWrites - 1);
			// `Math.max` clamps reads before the first write to 0; in the Javadoc example, read 1
			// gives 1 + floor(-1/4) = 0.
			return Math.max(0, 1 + Math.floor((readIndex - firstWriteIndex) / numReadsInterWriteAfterFirstWrite));
		}
	}

	/**
	 * Read `readIndex` is local while the earlier read `deathIndex` was the first access to a
	 * remote node, with no local reads before it. One remote is taken by that read, so k is capped
	 * at numRemotes - 1.
	 */
	private double localRemoteEarlyAbort(int readIndex, int deathIndex) throws ProbabilityException {
		final int numRemotes = (int) workload.getNumNodes() - 1;
		final int maxRemoteReadFrom = Math.min(numRemotes - 1, deathIndex - 1);

		double rea = 0;

		for (int i = 1; i <= maxRemoteReadFrom; i++) {
			rea += firstRemoteAtJKRemoteNeverLocal(deathIndex, i) * localRemoteEarlyAbortProbabilityKRemote(readIndex, deathIndex, i);
		}

		return rea;
	}

	private double firstRemoteAtJKRemoteNeverLocal(int j, int k) throws ProbabilityException {
		return readNodesHelper.p_firstRemoteJ_kRemote_neverLocal(j, k);
	}

	/**
	 * Compared with the local-local term, this adds the chance that the node read at j, one of the
	 * remoteNodes - k not yet read, holds X or another read item. That chance is 1 minus the
	 * chance it holds neither. For example rD 2, 5 remote nodes and k 1 give 0.75 for not holding
	 * X and 0.5 for each other item.
	 */
	private double localRemoteEarlyAbortProbabilityKRemote(int currentRead, int j, int k) throws ProbabilityException {
		final int remoteNodes = (int) workload.getNumNodes() - 1;
		final int rD = (int) workload.getReplicationDegree();
		final double noKRemotesReplicateX = notIntersect(remoteNodes, k, rD - 1);
		double noKRemotesReplicateOther = notIntersect(remoteNodes + 1, k, rD);
		final int others = (int) workload.getReadsPerWrXact() - 1;
		final double noKRemoteReplicateOthers = Math.pow(noKRemotesReplicateOther, others);

		final double readNodeDoesNotReplicateX = 1 - (double) (rD-1)/(remoteNodes - k);
		final double readNodeDoesNotReplicateOther = 1 - (double) (rD)/(remoteNodes - k);
		final double readNodeDoesNotReplicateOthers = Math.pow(readNodeDoesNotReplicateOther, others);
		final double delta = firstRemoteCurrentLocalKRemoteDeltaT(j, currentRead, k); // read j can be last read since neverLocal
		final double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		final double acf = workload.getApplicationContentionFactor();  /** TODO : Check this : now X is not a WRITE */

		final double exponent = lambda * acf * noKRemotesReplicateX
				* noKRemoteReplicateOthers * ( 1- (readNodeDoesNotReplicateX * readNodeDoesNotReplicateOthers)) * delta;
		return 1 - Math.exp(-exponent);
	}

	/**
	 * Same window as the local-local case, plus the gap between the remote reply for `initRead`
	 * and its delivery.
	 */
	private double firstRemoteCurrentLocalKRemoteDeltaT(int initRead, int currentRead, int readRemoteNodes) throws ProbabilityException {
		final double performedReads = currentRead - initRead; /* all the reads performed between then and now */
		double execCost = performedReads * execQuantumR();
		final double writes = (numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead));  /* all the writes performed between then and now */
		final double writeCost = writes * writeOperationResponseTime();

		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}
		final double remoteDelta = timeBetweenRemoteReplyAndDelivery(initRead);
		execCost += localGetR(currentRead) + writeCost + remoteDelta;
		return execCost;
	}

	/**
	 * Read `readIndex` goes to a remote node while the killing read `deathIndex` was local. Both
	 * factors are range-checked before they are multiplied and summed.
	 */
	private double remoteLocalEarlyAbort(int readIndex, int deathIndex) throws ProbabilityException {
		final int numRemotes = (int) workload.getNumNodes() - 1;
		final int maxRemoteReadFrom = Math.min(numRemotes - 1, deathIndex - 1);

		double rea = 0;

		for (int i = 1; i <= maxRemoteReadFrom; i++) {
			double firstL =  firstLocalAtJKRemoteNotOneRemote(deathIndex, i);
			double deathL = remoteLocalEarlyAbortProbabilityKRemote(readIndex, deathIndex, i);
			checkProb(firstL); /* for debug */
			checkProb(deathL); /* for debug */
			rea += firstL * deathL;
		}

		return rea;
	}

	private double firstLocalAtJKRemoteNotOneRemote(int j, int k) throws ProbabilityException {
		// The final 1 excludes one remote node, the node that serves the current read, from the
		// earlier pattern.
		return readNodesHelper.p_firstLocalJ_kRemote_iExcluded(j, k, 1);
	}

	/**
	 * X lives on the remote node being read, so the X pool shrinks to remoteNodes - 1. Only the
	 * other items count for whether the node read at j replicates something.
	 */
	private double remoteLocalEarlyAbortProbabilityKRemote(int currentRead, int j, int k) throws ProbabilityException {
		final int remoteNodes = (int) workload.getNumNodes() - 1;
		final int rD = (int) workload.getReplicationDegree();
		final double noKRemotesReplicateX = notIntersect(remoteNodes - 1, k, rD - 1); /* N -2 since X belongs to the remote node hence at most N - 2 remotely */
		double noKRemotesReplicateOther = notIntersect(remoteNodes + 1, k, rD);
		final int others = (int) workload.getReadsPerWrXact() - 1;
		final double noKRemoteReplicateOthers = Math.pow(noKRemotesReplicateOther, others);

		final double readNodeDoesNotReplicateOther = 1 - (double) (rD)/(remoteNodes - k);
		final double readNodeDoesNotReplicateOthers = Math.pow(readNodeDoesNotReplicateOther, others);
		final double delta = firstLocalCurrentRemoteKRemoteDeltaT(j, currentRead, k);
		final double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		final double acf = workload.getApplicationContentionFactor();  /** TODO : Check this : now X is not a WRITE */

		final double exponent = lambda * acf 
				* noKRemotesReplicateX 
				* noKRemoteReplicateOthers * ( 1- (readNodeDoesNotReplicateOthers))
				* delta;

		return 1 - Math.exp(-exponent);
	}

	/**
	 * Ends the window with a remote get at `currentRead` and takes the reply-to-delivery gap of
	 * `initRead` off, where the other remote-first windows add it.
	 */
	private double firstLocalCurrentRemoteKRemoteDeltaT(int initRead, int currentRead, int readRemoteNodes) throws ProbabilityException {
		final double performedReads = currentRead - initRead;
		double execCost = performedReads * execQuantumR();
		final double writes = (numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead)); /* do not take currentRead since it could be the Put on X */
		final double writeCost = writes  * writeOperationResponseTime();

		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}
		final double remoteDelta = timeBetweenRemoteReplyAndDelivery(initRead);
		execCost += remoteGetR(currentRead) + writeCost - remoteDelta;
		return execCost;

	}

	/**
	 * Kills by a different remote node, in two patterns summed for each k. In one, k remotes are
	 * read with no local read. In the other, local reads occur and k - 1 remotes are read, so at i
	 * = 1 that pattern uses k = 0. The cap remoteNodes - 2 leaves room for the current remote node
	 * and the killing one.
	 */
	private double remoteRemoteEarlyAbort(int readIndex, int deathIndex) throws ProbabilityException {
		final int remoteNodes = (int) workload.getNumNodes() - 1;
		final int maxRemoteReadFrom = Math.min(remoteNodes - 2, deathIndex - 1);

		double rea = 0;

		for (int i = 1; i <= maxRemoteReadFrom; i++) {
			rea += firstRemoteAtJKRemoteNoLocalNoOneSpecificRemote(deathIndex, i) * remoteOtherRemoteNoLocalEarlyAbortProbability(readIndex, deathIndex, i) +
					firstRemoteAtJKRemoteOneLocalNoOneRemote(deathIndex, i-1) * remoteOtherRemoteAlsoLocalEarlyAbortProbability(  readIndex, deathIndex, i -1 );
		}

		return rea;
	}

	private double firstRemoteAtJKRemoteNoLocalNoOneSpecificRemote(int j, int k) throws ProbabilityException {
		/* other remote not local */

		return readNodesHelper.p_firstRemoteJ_kRemote_neverLocal(j, k);
	}

	/**
	 * X is neither local nor on the current remote node, hence the pool nodes - 2. The replicate
	 * factor again covers X or any other item on the node read at j.
	 */
	private double remoteOtherRemoteNoLocalEarlyAbortProbability(int currentRead, int j, int k) throws ProbabilityException {
		final double nodes = workload.getNumNodes();
		final int rD = (int) workload.getReplicationDegree();
		final double others  = workload.getReadsPerWrXact() - 1;

		final double noKReplicateX = notIntersect((int) nodes - 2, k, rD - 1); /* x not local!!! */
		final double noKReplicateOther = notIntersect((int) nodes, k, rD);
		final double noKReplicateOthers = Math.pow(noKReplicateOther, others);

		final double readNodeDoesNotReplicatesX = 1 - ((rD-1)/(nodes - 2 - k));
		final double readNodeDoesNotReplicatesOther = 1 - ((rD)/(nodes - k));
		final double readNodeDoesNotReplicatesOthers = Math.pow(readNodeDoesNotReplicatesOther, others);

		final double delta = firstRemoteCurrentRemoteKRemoteNeverLocalDeltaT(j , currentRead, k); /* no local contemplated hence same delta when remote is second */

		final double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		final double acf = workload.getApplicationContentionFactor();  /** Also first irrelevant: X is not locked, is written in a subsequent put operation.  */

		final double exponent = lambda * acf * noKReplicateX
				* noKReplicateOthers * ( 1- (readNodeDoesNotReplicatesX * readNodeDoesNotReplicatesOthers)) 
				* delta;

		return 1 - Math.exp(-exponent);
	}

	/**
	 * Same shape as the other windows, ending with a remote get at `currentRead` and no
	 * reply-to-delivery term.
	 */
	private double firstRemoteCurrentRemoteKRemoteNeverLocalDeltaT(int initRead, int currentRead, int readRemoteNodes) throws ProbabilityException {
		final double performedReads = currentRead - initRead; /* all the reads done between now and then */
		double execCost = performedReads * execQuantumR();
		final double writes = (numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead));  /* all the writes done between now and then */
		final double writeCost = writes * writeOperationResponseTime();

		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}
		execCost += remoteGetR(currentRead) + writeCost;
		return execCost;

	}

	/**
	 * Adds up the patterns for every count of local reads from 0 to j - 1 - k. For example j 4 and
	 * k 1 sum the helper over 0, 1 and 2 local reads. Fewer earlier reads than k remotes is
	 * impossible and gives 0.
	 */
	private double firstRemoteAtJKRemoteOneLocalNoOneRemote(int j, int k) throws ProbabilityException {
		// here k is the number of remote nodes not overall nodes
		int performedReadsBeforeDeadlyOnes = j - 1; /* j - 1 at most k can be remote */
		if (performedReadsBeforeDeadlyOnes < k) {
			// impossible
			return 0;
		} else {
			int maxNumberLocalReads = performedReadsBeforeDeadlyOnes - k;

			double prob = 0;

			for (int localReads = 0; localReads <= maxNumberLocalReads; localReads++) {
				prob += readNodesHelper.p_firstAnyRemoteJ_kRemoteMinusOne_iLocal(j, k, localReads);
			}
			return prob;
		}
	}

	/**
	 * Same factors as the no-local case; only the window comes from the one-local variant.
	 */
	private double remoteOtherRemoteAlsoLocalEarlyAbortProbability(int currentRead, int j, int k) throws ProbabilityException {
		final double nodes = workload.getNumNodes();
		final int rD = (int) workload.getReplicationDegree();
		final double others  = workload.getReadsPerWrXact() - 1;

		final double noKReplicateX = notIntersect((int) nodes - 2, k, rD - 1); /* nodes -2 since X is not local */
		final double noKReplicateOther = notIntersect((int) nodes, k, rD);
		final double noKReplicateOthers = Math.pow(noKReplicateOther, others);

		final double readNodeDoesNotReplicatesX = 1 - ((rD-1)/(nodes - 2 - k));
		final double readNodeDoesNotReplicatesOther = 1 - ((rD)/(nodes - k));
		final double readNodeDoesNotReplicatesOthers = Math.pow(readNodeDoesNotReplicatesOther, others);

		final double delta = firstRemoteCurrentRemoteKRemoteOneLocalDeltaT(j , currentRead, k);

		final double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		final double acf = workload.getApplicationContentionFactor();  /** TODO : Also first irrelevant -> X is not locked hence no race */

		final double exponent = lambda * acf * noKReplicateX
				* noKReplicateOthers * ( 1- (readNodeDoesNotReplicatesX * readNodeDoesNotReplicatesOthers)) 
				* delta;

		return 1 - Math.exp(-exponent);
	}

	/**
	 * Computes exactly the same window as `firstRemoteCurrentRemoteKRemoteNeverLocalDeltaT`.
	 */
	private double firstRemoteCurrentRemoteKRemoteOneLocalDeltaT(int initRead, int currentRead, int readRemoteNodes) {
		final double performedReads = currentRead - initRead; /* all the reads done between now and then */
		double execCost = performedReads * execQuantumR();
		final double writes = (numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead));  /* all the writes done between now and then */
		final double writeCost = writes * writeOperationResponseTime();

		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}
		execCost += remoteGetR(currentRead) + writeCost;
		return execCost;
	}

	/**
	 * Kills where the current read hits the same remote node as read `deathIndex`. Patterns with
	 * no local reads (k remotes) and with local reads (k - 1 remotes) are summed for each k,
	 * capped at remoteNodes - 1.
	 */
	private double remoteSameRemoteEarlyAbort(int readIndex, int deathIndex) throws ProbabilityException {
		final int remoteNodes = (int) workload.getNumNodes() - 1;
		final int maxRemoteReadFrom = Math.min(remoteNodes - 1, deathIndex - 1);

		double rea = 0;

		for (int i = 1; i <= maxRemoteReadFrom; i++) {
			rea += firstSameRemoteAtJKRemoteNoLocal(deathIndex, i) * remoteSameNoLocalEarlyAbortProbability(readIndex, deathIndex, i) +
					firstSameRemoteAtJKRemoteAlsoLocal(deathIndex, i -1) * remoteSameAlsoLocalEarlyAbortProbability(readIndex, deathIndex, i -1);
		}

		return rea;
	}

	private double firstSameRemoteAtJKRemoteNoLocal(int j, int k) throws ProbabilityException {
		/* same remote not local */
		return readNodesHelper.p_specificRemoteJ_k_iLocal(j, k, 0);
	}

	/**
	 * Sums the helper over every possible number of local reads, 0 to j - 1 - k, as in the
	 * other-remote case; fewer earlier reads than k gives 0.
	 */
	private double firstSameRemoteAtJKRemoteAlsoLocal(int j, int k) throws ProbabilityException {
		/* same remote also local */
		int performedReadsBeforeDeadlyOnes = j - 1; /* j - 1 the last read issued could be the same remote, in any case no more 
		       										   than k remote reads have been performed (not including remote at read j)*/
		if (performedReadsBeforeDeadlyOnes < k) {
			// impossible
			return 0;
		} else {
			final int maxNumberLocalReads = performedReadsBeforeDeadlyOnes - k;
			double prob = 0;

			for (int localReads = 0; localReads <= maxNumberLocalReads; localReads++) {
				prob += readNodesHelper.p_specificRemoteJ_k_iLocal(j, k, localReads);
			}
			return prob;
		}
	}

	/**
	 * Same remote node on both reads, so there is no extra factor for whether the node read at j
	 * replicates the items. The exponent keeps only the X and other-item avoidance terms.
	 */
	private double remoteSameNoLocalEarlyAbortProbability(int currentRead, int j, int k) throws ProbabilityException {
		final int remoteNodes = (int) workload.getNumNodes() - 1;
		final int rD = (int) workload.getReplicationDegree();
		final double noKRemotesReplicateX = notIntersect(remoteNodes - 1, k, rD - 1);
		final double noKRemotesReplicateOther = notIntersect(remoteNodes + 1, k,rD);
		final int others = (int) workload.getReadsPerWrXact() - 1;
		final double noKRemoteReplicateOthers = Math.pow(noKRemotesReplicateOther, others);

		final double delta = firstRemoteCurrentRemoteKRemoteNoLocalDeltaT(j, currentRead, k); 
		final double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		final double acf = workload.getApplicationContentionFactor();

		final double exponent = lambda * acf * noKRemotesReplicateX * noKRemoteReplicateOthers  * delta;

		return 1 - Math.exp(-exponent);
	}

	private double firstRemoteCurrentRemoteKRemoteNoLocalDeltaT(int initRead, int currentRead, int readRemoteNodes) throws ProbabilityException {
		final double performedReads = currentRead - initRead; /* now remoteget can be last read */
		double execCost = performedReads * execQuantumR();
		final double writes =(numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead));
		final double writeCost = writes * writeOperationResponseTime();

		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}
		execCost += remoteGetR(currentRead) + writeCost;
		return execCost;
	}

	/**
	 * Matches the no-local case except that the window comes from the also-local variant.
	 */
	private double remoteSameAlsoLocalEarlyAbortProbability(int currentRead, int j, int k) throws ProbabilityException {
		final int remoteNodes = (int) workload.getNumNodes() - 1;
		final int rD = (int) workload.getReplicationDegree();
		final double noKNodesReplicateX = notIntersect(remoteNodes - 1, k, rD - 1);
		final double noKRemotesReplicateOther = notIntersect(remoteNodes + 1, k,rD);
		final int others = (int) workload.getReadsPerWrXact() - 1;
		final double noKRemoteReplicateOthers = Math.pow(noKRemotesReplicateOther, others);

		final double delta = firstRemoteCurrentRemoteKRemoteAlsoLocalDeltaT(j, currentRead, k);
		final double lambda = workload.getLambda() * workload.getWritePercentage() * workload.getWriteOpsPerTx();
		final double acf = workload.getApplicationContentionFactor();

		final double exponent = lambda * acf * noKNodesReplicateX * noKRemoteReplicateOthers  * delta;

		return 1 - Math.exp(-exponent);
	}

	private double firstRemoteCurrentRemoteKRemoteAlsoLocalDeltaT(int initRead, int currentRead, int readRemoteNodes) throws ProbabilityException {
		final double performedReads = currentRead - initRead; /* now remoteget can be last read */
		double execCost = performedReads * execQuantumR();
		final double writes = (numWritesAtReadI(currentRead - 1) - numWritesAtReadI(initRead));
		final double writeCost = writes * writeOperationResponseTime();

		for (int i = initRead + 1; i < currentRead; i++) {
			execCost += readOperationResponseTime(i);
		}
		execCost += remoteGetR(currentRead) + writeCost;
		return execCost;
	}

	/**
	 * Expected retries before success in a geometric model: p / (1 - p) with p the encounter-time
	 * abort probability. For example p 0.2 gives 0.25 retries. Repeatable-read gives 0.
	 */
	protected double numRetriesUponEarlyAbort() throws TasException {
		if (workload.isRR()) {
			return 0;
		} else {
			final double earlyAbortProbability = encounterTimeEarlyAbortProbability();
			return earlyAbortProbability / (1 - earlyAbortProbability);
		}
	}

	/**
	 * Read-only time is business logic plus the expected time of each read, plus commit and
	 * prepare, plus the workload's NTCB term. The trace block only logs an average remote-get cost
	 * and never changes the result.
	 */
	protected double readOnlyXactResponseTime() {
		final double businessLogic = physicalModel.readOnlyXactBusinessLogicResponseTime();
		final int numReads = (int) workload.getReadsPerROXact();
		final double commit = physicalModel.readOnlyXactCommitResponseTime();
		final double prepare = physicalModel.readOnlyXactPrepareResponseTime();
		double readsR = 0;
		for (int i = 1; i <= numReads; i++) {
			readsR += readOperationResponseTime(i);
		}
		if (rLog.isTraceEnabled()) {
			final double remoteGetProbability = 1 - workload.getLocalAccessProbability();
			final double avgNumRemoteGets = numReads * remoteGetProbability;
			final double remoteGetResponseTime = physicalModel.remoteGetOperationResponseTime();
			rLog.trace("NumReads " + numReads + " remoteP " + remoteGetProbability + " remoteReads " + avgNumRemoteGets + 
					" remoteR " + remoteGetResponseTime + " totalCost " + (avgNumRemoteGets * remoteGetResponseTime));
			rLog.trace("ROR : Business " + businessLogic + " prepare " + prepare + " commit " + commit + " remoteR " + readsR);
			rLog.trace("NTCB : " + workload.getNtcb());
		}
		final double ret = businessLogic + (readsR + commit + prepare) + workload.getNtcb();
		if (rLog.isTraceEnabled()) {
			rLog.trace("RO returning " + ret);
		}
		return ret;
	}

	/**
	 * Expected time of one read: a local get with the local access probability, otherwise a remote
	 * get including any waiting that a subclass adds for that index.
	 */
	protected double readOperationResponseTime(int readIndex) {
		final double localAccessProbability = workload
				.getLocalAccessProbability();
		return (localAccessProbability * localGetR(readIndex))
				+ ((1 - localAccessProbability) * remoteGetR(readIndex));
	}

	protected double avgResponseTime(double readOnlyR, double updateR) {
		final double wrP = workload.getWritePercentage();
		return (wrP * updateR) + ((1 - wrP) * readOnlyR);
	}

	protected abstract double updateXactResponseTime();

	/**
	 * Share of the closed-system throughput taken by update transactions, e.g. total 16 with write
	 * percentage 0.25 gives 4.
	 */
	protected double closedWrThroughput(double readOnlyR, double updateR) {
		final double wrP = workload.getWritePercentage();
		return closedTotalThroughput(readOnlyR, updateR) * wrP;
	}

	protected double closedRdThroughput(double readOnlyR, double updateR) {
		final double wrP = workload.getWritePercentage();
		return closedTotalThroughput(readOnlyR, updateR) * (1 - wrP);
	}

	/**
	 * Little's law for a closed system: every thread on every node is always busy, so throughput
	 * is nodes * threads / mean response time. For example 4 nodes, 8 threads and mean 2 give 16.
	 */
	protected double closedTotalThroughput(double readOnlyR, double updateR) {
		final double numNodes = workload.getNumNodes();
		final double numThreads = workload.getThreadsPerNode();
		final double avgR = avgResponseTime(readOnlyR, updateR);
		return (numNodes * numThreads) / avgR;
	}



	/**
	 * Mean time lost by a transaction that aborts early: time to the abort read plus rollback,
	 * averaged over reads 2 onward with weights EA(i) / EA, plus NTCB. It uses the probabilities
	 * already stored in `inputProbabilities`, and returns 0 without NTCB when no early abort is
	 * expected.
	 */
	protected double earlyAbortResponseTime() {
		double earlyAbortResponseTime = 0;
		final double numReads = workload.getReadsPerWrXact();

		final double ea = inputProbabilities.encounterTimeEarlyAbortProbability();
		if (ea == 0) {
			return 0;
		}
		for (int i = 2; i <= numReads; i++) {
			earlyAbortResponseTime += earlyAbortResponseTime(i)
					* inputProbabilities.encounterTimeEarlyAbortProbability(i) / ea;
		}
		final double ntcb = workload.getNtcb();

		return earlyAbortResponseTime + ntcb;
	}

	private double earlyAbortResponseTime(double deathOp) {
		final double localRollbackR = physicalModel.localLocalRollbackResponseTime();

		return responseTimeTillReadI(deathOp) + localRollbackR;
	}

	/**
	 * Cumulative time through read `readIndex`: that fraction of the business logic, the writes
	 * issued so far and the expected time of reads 1..readIndex. For example read 5 of 10 with
	 * business logic 1000 contributes 500.
	 */
	protected double responseTimeTillReadI(double readIndex) {
		final double numWritesAtIthRead = numWritesAtReadI(readIndex); /* all the writes done till readI (readI included) */
		final double numTotalReads = workload.getReadsPerWrXact();
		final double businessLogicR = physicalModel
				.localUpdateXactBusinessLogicResponseTime() * readIndex / numTotalReads;
		final double writeCost = numWritesAtIthRead * writeOperationResponseTime();
		double readCost = 0;
		double readI = 0;
		for (int i = 1; i <= readIndex; i++) {
			readI = readOperationResponseTime(i);
			readCost += readI;
		}
		eapLog.trace("(" + readIndex + ") " + "BusinessLogic " + businessLogicR + " readCost " + readI 
				+ "writeCost " + writeCost);
		return businessLogicR + writeCost + readCost;

	}

	/**
	 * Chance that two transactions' accesses to an item are not both reads, with read share (rd -
	 * wr) / rd. For example 10 reads and 2 writes give 1 - 0.64 = 0.36. Repeatable-read returns 1.
	 */
	public double notReadReadConflict() {
		if (workload.isRR()) {
			return 1;
		}
		final double rd = workload.getReadsPerWrXact();
		final double wr = workload.getWriteOpsPerTx();
		final double isReadLock = ((rd - wr) / rd);
		/*
		 * A conflict between two readLock exists if both xact are read xact and
		 * they access the same item
		 */
		return 1 - (isReadLock * isReadLock); // TODO : valid under hp 1 item
		// per write assumption
	}

	/**
	 * Each node holds a key with probability rD / N, so it joins the commit if it holds at least
	 * one of the nr keys: N * (1 - (1 - rD/N)^nr). For example 4 nodes, rD 2 and 2 keys give 3.
	 */
	public double numNodesInCommit() {
		final double numN = workload.getNumNodes();
		final double nr = workload.keyToValidate();
		final double rp = workload.getReplicationDegree() / numN;
		final double atLeastOnce = 1 - Math.pow((1 - rp) , nr);
		return numN * atLeastOnce;
	}

	/**
	 * Same estimate counted over the N - 1 nodes other than the local one.
	 */
	public double numRemoteNodesInCommit() {
		final double numN = workload.getNumNodes();
		final double nr = workload.keyToValidate();
		final double rp = workload.getReplicationDegree() / numN;
		final double atLeastOnce = 1 - Math.pow((1 - rp) , nr);
		return (numN - 1) * atLeastOnce;
	}
	
	/**
	 * Same estimate, but a node counts only as the single primary owner of a key, with probability
	 * 1 / N.
	 */
	public double numPrimaryOwnersInCommit() {
		final double numN = workload.getNumNodes();
		final double nr = workload.keyToValidate();
		final double po = 1 / numN;
		final double atLeastOnce = 1 - Math.pow((1 - po) , nr);
		return numN * atLeastOnce;
	}


	public abstract double updateXactCommitRate();

	public abstract double updateXactPrepareRate();
	
	public abstract double netRollbackRate();

	/**
	 * Every write costs the physical model's put response time, whatever its position in the
	 * transaction.
	 */
	protected double writeOperationResponseTime() {
		return physicalModel.putOperationResponseTime();
	}

	public abstract double remoteGetRate();

	/**
	 * Same local get time for every read; `readIndex` only keeps the signature parallel with
	 * `remoteGetR`.
	 */
	protected final double localGetR(int readIndex) {
		return physicalModel.localGetOperationResponseTime();
	}

	/**
	 * Base remote get time plus expected waiting, probability times wait. Both default to 0 here,
	 * so only subclasses that override them add waiting for a given read.
	 */
	protected final double remoteGetR(int readIndex) {
		return physicalModel.remoteGetOperationResponseTime()
				+ (remoteGetWaitingProb(readIndex) * remoteGetWaitingTime(readIndex));
	}

	protected double remoteGetWaitingTime(int readIndex) {
		return 0;
	}
	
	/**
	 * Overload without an index; it returns the workload's measured unconditional remote-get wait
	 * rather than 0.
	 */
	protected double remoteGetWaitingTime() {
		return workload.getUnconditionalRemoteGetWaitingTime();
	}

	protected double remoteGetWaitingProb(int readIndex) {
		return 0;
	}

	/**
	 * Difference of the cumulative times up to each read, so it includes the business logic,
	 * writes and reads in between; 0 whenever `initRead` is not before `finalRead`.
	 */
	protected double timeBetweenTwoReads(int initRead, int finalRead) {
		if (initRead >= finalRead) {
			return 0;
		} 
		double tillF = responseTimeTillReadI(finalRead);
		double tillI = responseTimeTillReadI(initRead);
		eapLog.trace("TillLast(" + finalRead + ") = " + tillF + " tillFirst(" + initRead + ") = " + tillI);
		return tillF - tillI;
	}

	/**
	 * A local get plus the physical model's time between a remote node's reply and its receipt.
	 */
	protected double timeBetweenRemoteReplyAndDelivery(int readIndex) {
		final double localGet = localGetR(readIndex);
		final double replyFromRemote = physicalModel.remoteGetTimeBetweenReplyAndReceipt();
		return localGet + replyFromRemote;
	}

	protected double unconditionalLocalCommitWaitTime() {
		return workload.getUnconditionalLocalCommitQueueWaitingTime();
	}

	protected double unconditionalRemoteCommitWaitTime() {
		return workload.getUnconditionalRemoteCommitQueueWaitingTime();
	}

	protected double unconditionalRemoteGetWaitTime() {
		return workload.getUnconditionalRemoteGetWaitingTime();
	}

	private void checkProb(double p, String s) {
	}

	/**
	 * Turns a failed range check into `ProbabilityException` with the offending value as message;
	 * the original message goes to the lock log at debug level.
	 */
	protected void checkProb(double p) throws ProbabilityException {
		try {
			TasUtil.checkProb(p, "");
		} catch (TasException e) {
			lLog.debug(e.getMessage());
			throw new ProbabilityException("" + p);
		}
	}


	/**
	 * A failed positivity check is rethrown as a `TasException` whose message is only the value.
	 */
	protected void checkPositive(double p) throws TasException {
		try {
			TasUtil.checkPositive(p, false, "");
		} catch (TasException e) {
			throw new TasException("" + p);
		}
	}
	
	private String btwn(double first ,double second) {
		return "("+first + " " + second +")";
	}
}
