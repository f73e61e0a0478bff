/*
 * Models a lock-based GMU replication protocol analytically, turning workload parameters and
 * physical service times into prepare-time abort probabilities, expected retry counts, update
 * transaction response times, and lock arrival rates and hold times. Per-key local and remote
 * abort probabilities come from vulnerability windows, retroactive early-abort probabilities,
 * stillValid and lock conflict probabilities that subclasses supply. These are combined as
 * products of per-key survival probabilities over the keys to validate. Retry counts follow the
 * geometric formula p/(1-p), and response times weight each aborted attempt's cost by those
 * counts. Lock rates multiply the per-node update arrival rate by attempts per transaction and
 * locks held per attempt.
 */
package ispn_53.gmu.tpc.solver;

import common.exceptions.TasException;
import common.result.TasResult;

import ispn_53.gmu.probabilities.GMUProbabilities;
import ispn_53.gmu.solver.GmuRoAAbstractSolver;
import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;
import ispn_53.physical.common.GmuPhysicalLayer_I;
import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;

/**
 * PM supplies physical service times, P the input probabilities read through inputProbabilities,
 * and CN and ECN the service time types passed on to the abstract solver.
 */
public abstract class Solver_RoA_LockBased_GMU<PM extends GmuPhysicalLayer_I<ECN>, P extends GMUProbabilities, R extends TasResult<P>, CN extends GmuCpuNetServiceTimes, ECN extends GmuCpuNetExtendedServiceTimes>
        extends GmuRoAAbstractSolver<PM, CN, ECN, P, R> {

    static {
        // The static block prints both reminders to standard output once, when the class is first
        // loaded by whichever subclass triggers it.
        System.out.println("Lock-Based solver: check the readOnlyExecTime to see if it includes remote gets costs");
        System.out.println("Lock-Based solver: remember that the input local waitCommitProb is conditioned to the fact that the xact is *not* read-only on the node");
    }

    private double localPrepareTimeVulnerabilityWindowLocalRead(int readOp) throws TasException {
        // The cast truncates, so 4.7 reads per write transaction becomes 4.
        int numReads = (int) workload.getReadsPerWrXact();
        //cannot execute before read(k_r); using local read protocol, thus considers
        //times till commit request
        double btwn = timeBetweenTwoReads(readOp, numReads);
        // The window must be positive, since prepareLocalAbortProbability(int) feeds it to
        // stillValid.
        checkPositive(btwn);
        return btwn;
    }

    private double remotePrepareTimeVulnerabilityWindowLocalRead(int readOp) {
        int numReads = (int) workload.getReadsPerWrXact();
        //cannot execute before read(k_r) + commit req rtt
        double btwn = timeBetweenTwoReads(readOp, numReads);
        // A remote owner validates only after the prepare message crosses the network, so the
        // window widens by the prepare send time.
        double remoteDelta = physicalModel.sendPrepareNet();
        return btwn + remoteDelta;
    }

    private double remotePrepareTimeVulnerabilityWindowRemoteRead(int readOp) {
        int numReads = (int) workload.getReadsPerWrXact();
        //cannot execute before read(k_r) + read rtt + commit req rtt
        double btwn = timeBetweenTwoReads(readOp, numReads);
        // When the key was read from another node, the delay between the remote reply and its
        // delivery is added as well.
        double remoteDelta = physicalModel.sendPrepareNet() + timeBetweenRemoteReplyAndDelivery(readOp);
        rapLog.debug("(" + readOp + ") btwn " + btwn + " remoteDelta " + remoteDelta);
        return btwn + remoteDelta;
    }

    private double conditionedLocalCommitQueueWaitingTime() {
        return workload.getUnconditionalLocalCommitQueueWaitingTime();
    }

    private double conditionedRemoteCommitQueueWaitingTime() {
        return workload.getUnconditionalRemoteCommitQueueWaitingTime();
    }

    private double updateXactCommitResponseTime() {
        // A successful attempt costs execution up to the last read, the prepare, the commit plus
        // the local commit queue wait, plus ntcb.
        double okLocal = responseTimeTillReadI(workload.getReadsPerWrXact());
        double prepareR = physicalModel.localUpdateXactPrepareResponseTime();
        double commitR = localUpdateXactCommitResponseTime() + unconditionalLocalCommitWaitTime();
        double ntcb = workload.getNtcb();
        rLog.debug("LocalExecR " + okLocal + " prepareR " + prepareR + " commitR " + commitR +
                " ntbc " + ntcb);
        return okLocal + prepareR + commitR + ntcb;
    }

    private double localUpdateXactCommitResponseTime() {
        return physicalModel.localUpdateXactCommitResponseTime();
    }

    @Override
    final protected double updateXactResponseTime() {
        // These retry counts are taken from inputProbabilities, not recomputed by the numRetries
        // methods below.
        double numEARetries = inputProbabilities.numRetriesUponEarlyAbort();
        double numLAPRetries = inputProbabilities.numRetriesUponLocalAbort();
        double numRAPRetries = inputProbabilities.numRetriesUponRemoteAbort();
        double commitCost = updateXactCommitResponseTime();
        double remoteAbortCost = remotePrepareAbortResponseTime();
        double localAbortCost = localPrepareAbortResponseTime();
        double earlyAbortCost = earlyAbortResponseTime();
        // A committing run pays the commit cost, plus each local-abort attempt with the early
        // aborts before it, plus the early aborts before the final attempt.
        double commitExec = commitCost +
                numLAPRetries * (localAbortCost + numEARetries * earlyAbortCost) +
                numEARetries * earlyAbortCost;
        // Each remote-abort attempt carries the same pattern of local and early aborts. For
        // example, EA 0, LAP 0.25, RAP 0.5 and costs commit 10, local 4, remote 8 give commitExec
        // 11, abortExec 0.5*(8+1)=4.5, and total 15.5.
        double abortExec = numRAPRetries * (remoteAbortCost +
                numLAPRetries * (localAbortCost + numEARetries * earlyAbortCost) +
                numEARetries * earlyAbortCost);
        double totalExec = abortExec + commitExec;
        if (rLog.isDebugEnabled()) {
            rLog.debug("EAR " + numEARetries + " LAR " + numLAPRetries + " RAR " + numRAPRetries);
            rLog.debug("cR " + commitCost + " eaR " + earlyAbortCost + " laR " + localAbortCost + " raR " + remoteAbortCost);
            rLog.debug("totalExec " + totalExec);
        }
        return totalExec;
    }

    private double localPrepareAbortResponseTime() {
        // A local prepare abort is found before any prepare round, so it costs execution, local
        // rollback and ntcb only.
        double okLocal = responseTimeTillReadI(workload.getReadsPerWrXact());
        double localRollbackR = physicalModel.localLocalRollbackResponseTime();
        double ntcb = workload.getNtcb();
        return okLocal + localRollbackR + ntcb;
    }

    private double remotePrepareAbortResponseTime() {
        double okLocal = responseTimeTillReadI(workload.getReadsPerWrXact());
        // A remote abort pays for the prepare round before the remote rollback.
        double prepareR = physicalModel.localUpdateXactPrepareResponseTime();
        double remoteAbortR = physicalModel.localRemoteRollbackResponseTime();
        double ntcb = workload.getNtcb();
        return okLocal + prepareR + remoteAbortR + ntcb;
    }

    private boolean hasReadAlsoWrite(double readIndex) {
        double numReads = workload.getReadsPerWrXact();
        double firstWriteIndex = workload.getFirstWriteIndex();
        double numWrites = workload.getWriteOpsPerTx();
        // Reads after the first write are taken as evenly spaced among the remaining writes. For
        // 10 reads, first write at 2 and 5 writes, the spacing is 2, so read index 6 (offset 4)
        // returns true. With a single write the divisor is zero, the spacing is Infinity, and only
        // an offset of 0 matches.
        double numReadsInterWriteAfterFirstWrite = (numReads - firstWriteIndex) / (numWrites - 1);
        double rIdx = (readIndex - firstWriteIndex);
        return (rIdx % numReadsInterWriteAfterFirstWrite) == 0;
    }

    protected double numRetriesUponLocalAbort() throws TasException {
        double prepareLocalAb = prepareLocalAbortProbability();
        // Expected aborted attempts before one succeeds, when each aborts independently with
        // probability p: p 0.2 gives 0.25, and p 1 gives Infinity.
        double ret = prepareLocalAb / (1 - prepareLocalAb);
        log.trace("Computing NumRetriesUponLocalAbort " + ret);
        return ret;
    }

    /**
     * Same formula on a given probability, without logging or TasException.
     */
    public double numRetriesUponLocalAbort(double prepareLocalAb) {
        return prepareLocalAb / (1 - prepareLocalAb);
    }

    protected double numRetriesUponRemoteAbort() throws TasException {
        double remoteAb = prepareRemoteAbortProbability();
        double ret = remoteAb / (1 - remoteAb);
        log.trace("Computing NumRetriesUponLocalAbort " + ret);
        return ret;
    }

    public double numRetriesUponRemoteAbort(double remoteAb) {
        return remoteAb / (1 - remoteAb);
    }

    protected double totalEarlyAbortRetries() throws TasException {
        // Under isRR no early-abort retries are counted.
        if (workload.isRR()) {
            return 0;
        }
        double rr = numRetriesUponRemoteAbort();
        double lr = numRetriesUponLocalAbort();
        double er = numRetriesUponEarlyAbort();
        // Equals er*(1 + lr + rr*lr); for example er 0.1, lr 0.5, rr 0.2 gives 0.01 + 0.05 + 0.1 =
        // 0.16.
        double retries = rr * lr * er + lr * er + er;
        log.trace("Computing totalEarlyAbortRetries " + retries);
        return retries;
    }

    protected double totalLocalAbortRetries() throws TasException {
        double rr = numRetriesUponRemoteAbort();
        double lr = numRetriesUponLocalAbort();
        // lr local aborts precede each of the rr remote-aborted attempts and the final attempt,
        // which is the same visit count used by localLocalAbLambdaLock.
        double retries = rr * lr + lr;
        log.trace("Computing totalLocalAbortRetries " + retries);
        return retries;
    }

    public double totalLocalAbortRetries(double lr, double rr) {
        return rr * lr + lr;
    }

    protected double totalRemoteAbortRetries() throws TasException {
        return numRetriesUponRemoteAbort();
    }

    public double totalRemoteAbortRetries(double remoteAb) {
        return numRetriesUponRemoteAbort(remoteAb);
    }

    public double commitOneNodeUpdateXactLambda() {
        // Per-node arrival rate of update transactions, the same value as localUpdateXactLambda.
        return workload.getLambda() * workload.getWritePercentage() / workload.getNumNodes();
    }

    protected double prepareLocalAbortProbability() throws TasException {
        double safe = 1;
        int toValidate = (int) workload.keyToValidate();
        // keyToValidate is truncated. With zero keys the loop is skipped and the result is 0.
        for (int i = 1; i <= toValidate; i++) {
            double lap = prepareLocalAbortProbability(i);
            safe *= 1 - lap;
            lapLog.debug("lap( " + i + " ) = " + lap + " safe " + safe);
        }
        // One minus the chance that no key aborts: two keys at 0.1 each give 1 - 0.81 = 0.19.
        return 1 - safe;
    }

    protected double prepareLocalAbortProbability(int readIndex) throws TasException {
        double primary = workload.getLocalPrimaryOwnerProbability();
        double retroactiveEarlyAbortProb = retroactiveLocalPrepareEarlyAbortProbability(readIndex);
        double lockConflictProb = localLockConflictProbability(readIndex);
        double localPrepareTimeVulnerabilityW = localPrepareTimeVulnerabilityWindowLocalRead(readIndex);
        double valid = stillValid(localPrepareTimeVulnerabilityW);
        log.trace("Retroactive " + retroactiveEarlyAbortProb);
        log.trace("lock " + lockConflictProb);
        log.trace("vulnerability " + localPrepareTimeVulnerabilityW);
        log.trace("StillValid " + valid);
        // The checks run after the trace output, so the offending value is already logged.
        checkProb(primary);
        checkProb(retroactiveEarlyAbortProb);
        checkProb(lockConflictProb);
        checkPositive(localPrepareTimeVulnerabilityW);
        checkProb(valid);
        // A key can abort locally only if its primary is local. It survives when there is no
        // retroactive early abort, no lock conflict, and the read is still valid over the window.
        double safeGivenPrimary = (1 - retroactiveEarlyAbortProb) * (1 - lockConflictProb) * valid;
        return primary * (1 - safeGivenPrimary);
    }

    protected double prepareRemoteAbortProbability() throws TasException {
        double safe = 1;
        double remotePrimary = 1 - workload.getLocalPrimaryOwnerProbability();
        int toValidate = (int) workload.keyToValidate();
        for (int i = 1; i <= toValidate; i++) {
            double abortI = prepareRemoteNodeAbortProbability(i);
            // The chance of an abort on at least one of the other N-1 nodes: N 3 and abortI 0.1
            // give 1 - 0.81 = 0.19.
            double abortA = 1 - Math.pow(1 - abortI, workload.getNumNodes() - 1);
            // Weighted by the chance that the primary is remote: remotePrimary 0.5 with abortA
            // 0.19 gives safeI 0.905.
            double safeI = 1 - remotePrimary * abortA;
            safe *= safeI;
            rapLog.debug("(" + i + ") P_O^R " + remotePrimary + " abortA " + abortA + " safeI " + safeI);

        }
        return 1 - safe;
    }

    protected double prepareRemoteNodeAbortProbability(int readIndex) throws TasException {
        double wasReadLocally = localReplicaGivenNoLocalPrimary();
        double la = prepareRemoteAbortProbabilityReadLocally(readIndex);
        double ra = prepareRemoteAbortProbabilityReadRemotely(readIndex);
        // Only the first key is logged, to limit debug output.
        if (rLog.isDebugEnabled() && readIndex == 1)
            rLog.debug("(" + readIndex + ") wasReadLocally " + wasReadLocally + " localA " + la + " remoteA " + ra);
        // Mixes the two cases by the chance that the key was read from a local replica.
        return wasReadLocally * la + (1 - wasReadLocally) * ra;
    }

    private double prepareRemoteAbortProbabilityReadLocally(int readIndex) throws TasException {
        double retroactiveEarlyAbortP = retroactiveLocalRemotePrepareEarlyAbortProbability(readIndex);
        double deltaT = remotePrepareTimeVulnerabilityWindowLocalRead(readIndex);
        double lockP = remoteLockConflictProbability(readIndex);
        double valid = stillValid(deltaT);
        // Same survival structure as the local case, with the remote-prepare retroactive
        // probability and the prepare network delay in the window.
        double safe = valid * (1 - retroactiveEarlyAbortP) * (1 - lockP);
        return 1 - safe;
    }

    private double prepareRemoteAbortProbabilityReadRemotely(int readIndex) throws TasException {
        double retroactiveEarlyAbortP = retroactiveRemoteRemotePrepareEarlyAbortProbability(readIndex);
        double deltaT = remotePrepareTimeVulnerabilityWindowRemoteRead(readIndex);
        double lockP = remoteLockConflictProbability(readIndex);
        double valid = stillValid(deltaT);
        // Differs from the locally read case only in the retroactive probability and the wider
        // window.
        double safe = valid * (1 - retroactiveEarlyAbortP) * (1 - lockP);
        rapLog.debug("(" + readIndex + ") retroactiveAbort " + retroactiveEarlyAbortP + " lockP " + lockP + " valid " + valid + " W " + deltaT);
        return 1 - safe;
    }

    private double localReplicaGivenNoLocalPrimary() {
        double l = workload.getLocalAccessProbability();
        double d = workload.getReplicationDegree();
        // Returns 0 instead of dividing by zero when d equals l. For example, l 0.5 and d 2 give
        // 0.5*1/1.5 = 1/3.
        if (d - l == 0) return 0;
        return l * (d - 1) / (d - l);
    }

    /**
     * Subclasses supply the per-key lock conflict probability seen at a remote owner's prepare and
     * at a local owner's prepare.
     */
    protected abstract double remoteLockConflictProbability(int readIndex);

    protected abstract double localLockConflictProbability(int readIndex);

    protected double remoteAbAcquiredLocks() {
        int numL = (int) workload.keyToValidate();
        double acquired = 0;
        double localPrimary = workload.getLocalPrimaryOwnerProbability();
        double remoteNodes = workload.getNumNodes() - 1;
        // The chance that one given other node is primary for a key: localPrimary 0.4 with 4 nodes
        // gives 0.2.
        double thisRemotePrimary = (1 - localPrimary) / remoteNodes;
        double abortConditProb = inputProbabilities.localOkRemoteAbortProbability();
        // A zero conditioning probability returns early, avoiding division by zero below.
        if (abortConditProb == 0) return 0;
        double acquiredAtI = 0, notDeadTillI = 0, deadAtI = 0;
        for (int i = 1; i <= numL; i++) {
            //locks acquired on this node for the keys in [1, i-1]
            acquiredAtI = (i - 1) * thisRemotePrimary;
            //probability that the transaction did not abort on the keys before i
            notDeadTillI = notRemotelyDeadOnNodeTillI(i - 1);
            //probability that the transaction aborted at i
            deadAtI = thisRemotePrimary * inputProbabilities.remotePrepareTimeAbortProbability(i);
            acquired += acquiredAtI * notDeadTillI * deadAtI;
        }
        // Dividing by the abort probability turns the sum into expected locks held given a remote
        // abort.
        return acquired / abortConditProb;
    }

    private double localOkAcquiredLocks() {
        double numL = workload.keyToValidate();
        // On success every key whose primary is local is locked: 0.25 with 8 keys gives 2.
        return workload.getLocalPrimaryOwnerProbability() * numL;
    }

    private double localAbAcquiredLocks() {
        int numL = (int) workload.keyToValidate();
        double acquired = 0;
        double abortConditProb = inputProbabilities.localPrepareAbortProbability();
        if (abortConditProb == 0) return 0;
        // Key 1 adds nothing, since no lock is held yet when it aborts.
        for (int i = 1; i <= numL; i++) {
            //aborting on the i-th key, the locks on [1, i-1] had been acquired
            acquired += notLocallyDeadTillI(i - 1) * inputProbabilities.localPrepareTimeAbortProbability(i) * (i - 1);
        }
        // The result is scaled by the local-primary chance and conditioned on a local prepare
        // abort.
        return workload.getLocalPrimaryOwnerProbability() * acquired / abortConditProb;
    }

    private double notLocallyDeadTillI(int i) {
        double safe = 1;
        // For i = 0 the product is empty and yields 1, which is used for the first key.
        for (int j = 1; j <= i; j++)
            safe *= 1 - inputProbabilities.localPrepareTimeAbortProbability(j);
        return safe;
    }

    protected double notRemotelyDeadOnNodeTillI(int i) {
        double safe = 1;
        double localPrimary = workload.getLocalPrimaryOwnerProbability();
        double remoteNodes = workload.getNumNodes() - 1;
        double thisRemotePrimary = (1 - localPrimary) / remoteNodes;
        for (int j = 1; j <= i; j++) {
            // A key kills the transaction on this node only if this node is its primary.
            safe *= 1 - thisRemotePrimary * inputProbabilities.remotePrepareTimeAbortProbability(j);
        }
        return safe;
    }

    protected double localCommitLambdaLock() {
        double lambda = localUpdateXactLambda();
        double visit = 1;
        double locksPerVisit = localOkAcquiredLocks();
        // A committing transaction visits the lock manager once.
        return lambda * visit * locksPerVisit;
    }

    protected double localLocalAbLambdaLock() {
        double lambda = localUpdateXactLambda();
        // The lr*(rr+1) locally aborted attempts per transaction match totalLocalAbortRetries.
        double visit = inputProbabilities.numRetriesUponLocalAbort() * (inputProbabilities.numRetriesUponRemoteAbort() + 1);
        double locksPerVisit = localAbAcquiredLocks();
        return lambda * visit * locksPerVisit;
    }

    protected double localRemoteAbLambdaLock() {
        double lambda = localUpdateXactLambda();
        double visit = inputProbabilities.numRetriesUponRemoteAbort();
        // Returns early when there are no remote-abort retries.
        if (visit == 0) return 0;
        // A remote abort happens after all local locks are taken, so each attempt holds as many as
        // a successful one.
        double locksPerVisit = localOkAcquiredLocks();
        return lambda * visit * locksPerVisit;
    }


    protected double localUpdateXactLambda() {
        double numNodes = workload.getNumNodes();
        double totalUpdateLambda = workload.getLambda() * workload.getWritePercentage();
        return totalUpdateLambda / numNodes;
    }

    public double remoteUpdateXactLambda() {
        double numNodes = workload.getNumNodes();
        double totalUpdateLambda = workload.getLambda() * workload.getWritePercentage();
        // For example, lambda 100, write 0.2 and 4 nodes give a local rate of 5 and a remote rate
        // of 15.
        return totalUpdateLambda * (numNodes - 1) / numNodes;
    }

    protected double localSuccessfulHoldTime() {
        double prepareR = physicalModel.localUpdateXactPrepareResponseTime();
        double commitR = localUpdateXactCommitResponseTime();
        // The commit queue wait is dropped under isRR.
        double waitTime = workload.isRR() ? 0.0 : workload.getUnconditionalLocalCommitQueueWaitingTime();
        return prepareR + commitR + waitTime;
    }

    protected double localRemoteAbortedHoldTime() {
        double prepareR = physicalModel.localUpdateXactPrepareResponseTime();
        double abortR = physicalModel.localRemoteRollbackResponseTime();
        // Locks are held through the prepare and then the remote rollback, with no queue wait.
        return prepareR + abortR;
    }

    protected double localLocalAbortedHoldTime() {
        // A local prepare abort is modelled as holding its locks for zero time.
        return 0;
    }

    protected double remoteSuccessfulHoldTime() {
        physicalModel.ackNackNetTime();
        physicalModel.coordinatorCommitNetTime();
        physicalModel.remoteCommitResponseTime();
        double wait = workload.getUnconditionalRemoteCommitQueueWaitingTime();
        // A remote lock is held from the prepare send through the remote commit, plus the remote
        // commit queue wait.
        return physicalModel.sendPrepareNet() + physicalModel.remoteCommitResponseTime() + wait;
    }

    protected double remoteAbortedHoldTime() {
        physicalModel.ackNackNetTime();
        physicalModel.coordinatorRollbackNetTime();
        physicalModel.remoteRollbackResponseTime();
        // Same as the successful case, but ending in a rollback and with no queue wait.
        return physicalModel.sendPrepareNet() + physicalModel.remoteRollbackResponseTime();
    }

}
