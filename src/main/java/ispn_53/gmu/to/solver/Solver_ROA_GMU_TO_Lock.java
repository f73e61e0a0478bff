/*
 * Estimates response times, throughputs and a fresh set of contention probabilities for update and
 * read-only transactions under lock-based validation, with the physical layer supplied by a
 * subclass. __solve takes the update-transaction response time from updateXactResponseTime, which
 * adds a successful run to the expected cost of early-abort and prepare-abort retries.
 * buildNewProbabilities derives lock contention, conditional waiting time and abort probabilities
 * from the current inputProbabilities and workload, and returns them inside the result. The
 * weighting factors f_w, f_l, f_r, f_c and f_v can be changed through setters and scale the
 * residual times in the waiting-time estimate.
 */
package ispn_53.gmu.to.solver;

import common.exceptions.TasException;

import ispn_53.gmu.solver.GmuRoAAbstractSolver;
import ispn_53.gmu.to.probabilities.Probabilities_TO_GMU_Impl;
import ispn_53.gmu.to.result.Result_GMU_TO;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;
import ispn_53.physical.common.GmuPhysicalLayer_I;
import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class Solver_ROA_GMU_TO_Lock<CN extends GmuCpuNetServiceTimes, ECN extends GmuCpuNetExtendedServiceTimes> 
   extends GmuRoAAbstractSolver <GmuPhysicalLayer_I<ECN>, CN, ECN, Probabilities_TO_GMU_Impl, Result_GMU_TO> {

   /**
    * Weight of the lock waiting time in the per-read terms of conditionalWaitingTime; f_l, f_r and
    * f_c weight the local-abort, remote-abort and commit terms there.
    */
   private double f_w = 1.0;
   private double f_l = 0.5;
   private double f_r = 0.5;
   private double f_c = 0.5;
   /**
    * Fraction of the coordinator prepare round trip counted as residual time between validation
    * and the coordinator's outcome.
    */
   private double f_v = 0.5;

   private static final Log log = LogFactory.getLog(Solver_ROA_GMU_TO_Lock.class);

   public void setF_w(double f_w) {
      this.f_w = f_w;
   }

   public void setF_l(double f_l) {
      this.f_l = f_l;
   }

   public void setF_r(double f_r) {
      this.f_r = f_r;
   }

   public void setF_c(double f_c) {
      this.f_c = f_c;
   }

   public void setF_v(double f_v) {
      this.f_v = f_v;
   }

   @Override
   protected double updateXactResponseTime() {
      double numEARetries=inputProbabilities.numRetriesUponEarlyAbort();
      double numPrepareRetries = inputProbabilities.numPrepareRetries();
      double commitCost = updateXactCommitResponseTime();
      double prepareAbortCost = prepareAbortCost();
      double earlyAbortCost = earlyAbortResponseTime();
      //first we have the successful transaction after which we might retry on early abort
      double commitExec = commitCost + (numEARetries*earlyAbortCost);
      double abortExec = numPrepareRetries*( prepareAbortCost + (numEARetries*earlyAbortCost));
      return abortExec + commitExec;
   }

   /**
    * Sums local execution up to the last read, the prepare phase, the local commit and the
    * unconditional commit-queue wait.
    */
   private double updateXactCommitResponseTime() {
      double okLocal = responseTimeTillReadI(workload.getReadsPerWrXact());
      double prepareR = prepareR();
      double commitR = localUpdateXactCommitResponseTime();
      double waitR= workload.getUnconditionalLocalCommitQueueWaitingTime();
      rLog.debug("LocalExecR " + okLocal + " prepareR " + prepareR + " commitR " + commitR);
      return okLocal + prepareR + commitR + waitR;
   }

   private double prepareR() {
      double rtt = physicalModel.coordinatorPrepareRtt();
      // The conditional lock wait is only paid when at least one primary owner in the commit has
      // contention.
      double avgWait = inputProbabilities.conditionalWaitingTime() * waitFromAtLeastOneNode() ;
      return rtt + avgWait;
   }

   private double waitFromAtLeastOneNode() {
      double primaryO = numPrimaryOwnersInCommit();
      double lockP = inputProbabilities.lockContentionProbability();
      // Chance that at least one of n independent owners is contended: with p = 0.1 and 2 owners,
      // 1 - 0.9^2 = 0.19.
      return (1d - Math.pow(1 - lockP, primaryO));
   }

   /**
    * An aborted prepare still pays local execution and the full prepare phase, then a local
    * rollback plus the coordinator's rollback network time instead of a commit.
    */
   private double prepareAbortCost() {
      double okLocal = responseTimeTillReadI(workload.getReadsPerWrXact());
      double prepareR = prepareR();
      double rollbackR = physicalModel.localLocalRollbackResponseTime() +
                  physicalModel.coordinatorRollbackNetTime();
      return okLocal + prepareR + rollbackR ;
   }

   private double localUpdateXactCommitResponseTime() {
      return physicalModel.localUpdateXactCommitResponseTime();
   }

   /**
    * Expected total lock wait of one transaction: each read key can conflict, then is contended
    * with the lock-contention probability, and waits the conditional waiting time.
    */
   private double totalWaitingTime() {
      double numLocks = workload.getReadsPerWrXact();
      double notReadRead = notReadReadConflict();
      log.debug("totalWaitingTime: " + inputProbabilities.lockContentionProbability() + " * " + inputProbabilities.conditionalWaitingTime());
      return numLocks*notReadRead* inputProbabilities.lockContentionProbability()* inputProbabilities.conditionalWaitingTime();
   }

   /**
    * Product of the update arrival rate, the number of locks held on this node (reads that
    * conflict, divided by the nodes in the commit), the application contention factor and the
    * average hold time, so it behaves like the utilization of one lock.
    */
   private double lockContentionProbability() throws TasException {
      double replicatedHereP = 1d/numNodesInCommit();
      double lambda = workload.getLambda() * workload.getWritePercentage();
      double nl = workload.getReadsPerWrXact() * notReadReadConflict() * replicatedHereP;
      double acf = workload.getApplicationContentionFactor();
      double th = avgHoldTime();
      return lambda*nl*acf*th;
   }

   /**
    * The lock acquired i-th waits for the i-1 already held, so the sum equals nl(nl-1)/2 times the
    * per-lock wait; with 3 reads that is 0+1+2 = 3 waits. The read count is truncated to an int.
    */
   private double cumulativeWaitingTime() {
      double waitProbGivenConflict=notReadReadConflict();
      int nl = (int) workload.getReadsPerWrXact();
      double sum = 0;
      for (int i = 1; i<= nl; i++) {
         sum+=(i-1) * waitProbGivenConflict * inputProbabilities.lockContentionProbability() *  inputProbabilities.conditionalWaitingTime();
      }
      return sum;
   }

   /**
    * Every attempt, the aborted ones and the final commit, repeats the cumulative wait, while only
    * the last phase of each attempt differs: local abort, remote abort or commit.
    */
   private double cumulativeLockHoldTime() throws TasException {
      double la = inputProbabilities.numTotalAbortsWhileValidatingOnNode();
      double ra= inputProbabilities.numTotalAbortsBecauseOfOtherNode();
      double lav = locallyAbortedValidationFinalResponseTime();
      double rav = remotelyAbortedValidationFinalResponseTime();
      double cumulativeWait = ((ra + la +1) * cumulativeWaitingTime());
      double cumulativeLocalAbort = la * lav;
      double cumulativeRemoteAbort = ra * rav;
      double commit = committedValidationFinalResponseTime();
      log.debug("CumulativeHoldTime: N_al " + la +" N_ar " + ra + " cumulativeW " + cumulativeWaitingTime() +
            " la " + locallyAbortedValidationFinalResponseTime() + " ra " + remotelyAbortedValidationFinalResponseTime()
      + " c " + commit);
      return cumulativeWait + cumulativeLocalAbort + cumulativeRemoteAbort + commit;
   }

   /**
    * Splits the cumulative hold time into the share spent in each final phase and weights each
    * share by its f factor and its own duration, like a residual time seen by an arriving waiter;
    * the loop adds the share spent waiting before read i, weighted by f_w times the wait plus what
    * is still left to validate.
    */
   private double conditionalWaitingTime() throws TasException {
      double cumulativeHT = cumulativeLockHoldTime();
      double lav = locallyAbortedValidationFinalResponseTime();
      double rav = remotelyAbortedValidationFinalResponseTime();
      double la = inputProbabilities.numTotalAbortsWhileValidatingOnNode();
      double ra= inputProbabilities.numTotalAbortsBecauseOfOtherNode();
      double cv = committedValidationFinalResponseTime();
      double cLap = lav * la / cumulativeHT;
      double cRap = rav * ra / cumulativeHT;
      double cCp = cv / cumulativeHT;
      
      double rR = (cRap * f_r) * remotelyAbortedValidationFinalResponseTime();
      double rL = (cLap * f_l) * locallyAbortedValidationFinalResponseTime();
      double rC = (cCp * f_c) * committedValidationFinalResponseTime();
      
      int nl = (int) workload.getReadsPerWrXact();
      double cwp = 0;
      double rw = inputProbabilities.conditionalWaitingTime();
      double pw = inputProbabilities.lockContentionProbability();
      double sum = 0;
      double wgc = notReadReadConflict();
      for (int i = 1; i <= nl; i++) {
         // Share of the hold time during which the lock holder is itself waiting at position i,
         // over all attempts.
         cwp = (i-1) * rw * pw * wgc * (ra+la+1) / cumulativeHT;
         sum+=cwp * (rw* f_w + validationStepTime(i));
      }
      return rR+rL+rC+sum;
   }

   /**
    * Time left after position i: expected waits for the nl - i remaining locks plus the expected
    * final validation phase.
    */
   private double validationStepTime(int i) {
      int nl = (int) workload.getReadsPerWrXact();
      double wgc = notReadReadConflict();
      double pw = inputProbabilities.lockContentionProbability();
      double rw = inputProbabilities.conditionalWaitingTime();
      return (nl - i) * ( pw * rw * wgc) + validationFinalResponseTime();
   }

   private double locallyAbortedValidationFinalResponseTime() {
      return physicalModel.remoteRollbackResponseTime();
   }

   private double remotelyAbortedValidationFinalResponseTime() {
      // A remote abort is only learned after the residual prepare round trip, so it costs more
      // than a local one.
      return physicalModel.remoteRollbackResponseTime() + residualTimeFromValidationToCoordinatorOutcome();
   }

   private double residualTimeFromValidationToCoordinatorOutcome() {
      return physicalModel.coordinatorPrepareRtt() * f_v;
   }

   private double committedValidationFinalResponseTime() {
      // The commit-queue wait is dropped when the workload reports isRR.
      double commitQueueWait = workload.isRR() ? 0.0 : workload.getUnconditionalLocalCommitQueueWaitingTime();
      return residualTimeFromValidationToCoordinatorOutcome() +
            physicalModel.coordinatorCommitNetTime() + commitQueueWait;
   }

   /**
    * Window during which the key read at readIndex must stay valid: the time from that read to the
    * last read, sending the prepare, and the total lock wait.
    */
   private double afterWaitValidationDelta(int readIndex) {
      double readTime = timeBetweenTwoReads(readIndex, (int) workload.getReadsPerWrXact());
      double sendTime = physicalModel.sendPrepareNet();
      double waitTime = totalWaitingTime();
      log.trace("AfterValidationDelta(" + readIndex + ") readTime " + readTime + " sendTime " + sendTime + " waitTime " + waitTime);
      return readTime + sendTime + waitTime;
   }

   private double coherenceProbability() throws TasException {
      return 1 - prepareAbortProb();
   }

   private double commitProbability() throws TasException {
      return (1 - encounterTimeEarlyAbortProbability()) * coherenceProbability();
   }

   /**
    * Divides the cumulative hold time by the expected number of locks this node holds, giving the
    * hold time of one lock; with 4 reads and 2 nodes in the commit the divisor is 2.
    */
   private double avgHoldTime() throws TasException {
      double replicatedHereP = 1d/numNodesInCommit();
      double nr = workload.getReadsPerWrXact();
      notReadReadConflict();
      return cumulativeLockHoldTime()/(nr*replicatedHereP);
   }

   /**
    * Expectation of the final validation phase over commit, remote abort and local abort, weighted
    * by the input probabilities.
    */
   private double validationFinalResponseTime() {
      double commitP = inputProbabilities.commitProbability();
      double localAbortP = inputProbabilities.abortOnNodeProbability();
      double remoteAbortP = inputProbabilities.okOnNodeAbortOnOtherNodeProbability();
      double commitV = committedValidationFinalResponseTime();
      double localAbortV = locallyAbortedValidationFinalResponseTime();
      double remoteAbortV = remotelyAbortedValidationFinalResponseTime();
      return commitP*commitV + remoteAbortP*remoteAbortV + localAbortV*localAbortP;
   }

   @Override
   protected Result_GMU_TO __solve(ISPN_52_TPC_GMU_Workload solveWorkload, Probabilities_TO_GMU_Impl probabilities) throws TasException {
      double readOnlyXactResponseTime = readOnlyXactResponseTime();
      double updateXactResponseTime = updateXactResponseTime();
      double avgR = avgResponseTime(readOnlyXactResponseTime, updateXactResponseTime);
      double throughput = closedTotalThroughput(readOnlyXactResponseTime, updateXactResponseTime);
      double throughputR = closedRdThroughput(readOnlyXactResponseTime, updateXactResponseTime);
      double throughputW = closedWrThroughput(readOnlyXactResponseTime, updateXactResponseTime);
      double localExecTime = responseTimeTillReadI(workload.getReadsPerWrXact());
      double prepareTime = physicalModel.localUpdateXactPrepareResponseTime();
      double commitTime = physicalModel.localUpdateXactCommitResponseTime();
      if (log.isTraceEnabled()) {
         log.trace("Going to build new set of probs");
      }
      Probabilities_TO_GMU_Impl newProbs = buildNewProbabilities();
      Result_GMU_TO ret = new Result_GMU_TO();
      ret.setRoThroughput(throughputR);
      ret.setWrThroughput(throughputW);
      ret.setThroughput(throughput);
      ret.setUpdateXactR(updateXactResponseTime);
      ret.setReadOnlyXactR(readOnlyXactResponseTime);
      ret.setUpdateXactLocalR(localExecTime);
      ret.setUpdateXactPrepareR(prepareTime);
      ret.setUpdateXactCommitR(commitTime);
      ret.setRemoteGetR(remoteGetR(0));
      ret.setAvgR(avgR);
      ret.setCommitNetTime(physicalModel.coordinatorCommitNetTime());
      ret.setPrepareNetTime(physicalModel.coordinatorPrepareRtt());
      ret.setRemoteGetNetTime(physicalModel.remoteGetNetTime());
      ret.setCpuUtilization(physicalModel.cpuUtilization());
      ret.setProbabilities(newProbs);
      return ret;
   }

   /**
    * Fills one early-abort probability per key to validate, rejecting each through checkProb
    * before it is stored; every other value is derived from the current input probabilities, not
    * from the ones being built.
    */
   private Probabilities_TO_GMU_Impl buildNewProbabilities() throws TasException {
      // The number of keys to validate is truncated to an int and sizes the new probability set.
      int toValidate = (int) workload.keyToValidate();
      Probabilities_TO_GMU_Impl newProbs = new Probabilities_TO_GMU_Impl(toValidate);
      for (int i = 1; i<= toValidate; i++) {
         double ea = encounterTimeEarlyAbortProbability(i);
         checkProb(ea);
         newProbs.setEncounterTimeAbortProb(i, ea);
      }
      double ea = encounterTimeEarlyAbortProbability();
      newProbs.setEncounterTimeEarlyAbortProbability(ea);
      newProbs.setNumRetriesUponEarlyAbort(numRetriesUponEarlyAbort());
      double newRW = conditionalWaitingTime();
      double lockContentionP = lockContentionProbability();
      newProbs.setConditionalWaitingTime(newRW);
      newProbs.setLockContentionProbability(lockContentionP);
      double numPrepareRetries = numPrepareRetries();
      newProbs.setNumPrepareRetries(numPrepareRetries);
      double commitP = commitProbability();
      double onNodeAbortP = singleNodePrepareAbortProbability();
      double localOkRemotelyDeadP = localOkRemoteAbortProbability();
      newProbs.setCommitProbability(commitP);
      newProbs.setAbortOnNodeProbability(onNodeAbortP);
      newProbs.setOkOnNodeAbortOnOtherNodeProbability(localOkRemotelyDeadP);
      newProbs.setPrepareAbortProbability(prepareAbortProb());
      log.trace("PrepareAbortProbability = " + prepareAbortProb());
      return newProbs;
   }

   public double commitUpdateXactLocalLambda() {
      // Update transactions committed locally per node; the update rate is split evenly over the
      // nodes.
      return workload.getLambda() * workload.getWritePercentage() / workload.getNumNodes();
   }

   public double remoteUpdateXactLambda() {
      double numNodes = workload.getNumNodes();
      double totalUpdateLambda = workload.getLambda() * workload.getWritePercentage();
      // Share of update transactions arriving from the other nodes: with 4 nodes and 100 updates,
      // 75.
      return totalUpdateLambda*(numNodes-1)/numNodes;
   }

   /**
    * A prepare succeeds only if every read key stays valid, so the abort probability is one minus
    * the product; the loop runs for each whole i up to the read count.
    */
   private double prepareAbortProb() throws TasException {
      double stillValid = 1d;
      for (int i = 1; i<= workload.getReadsPerWrXact(); i++) {
         stillValid*=probSafeAtValidationOnNode(i);
      }
      return 1 - stillValid;
   }

   private double numPrepareRetries() throws TasException {
      double pab = prepareAbortProb();
      // Expected number of failed tries before success when each try fails with probability p: p =
      // 0.2 gives 0.25.
      return pab/(1-pab);
   }

   private double singleNodePrepareAbortProbability() throws TasException {
      double notDeadP = 1d;
      // Each read key lies on this node with probability 1 over the primary owners, and only then
      // can it fail here; with 2 owners and a safe probability of 0.9 the factor is 0.95.
      double replicatedHere = 1d / numPrimaryOwnersInCommit();
      for (int i = 1; i<= workload.getReadsPerWrXact(); i++) {
         notDeadP*=(1-replicatedHere + replicatedHere*probSafeAtValidationOnNode(i));
      }
      return 1 - notDeadP;
   }

   /**
    * Probability that this node validates every key but another owner aborts: keys owned elsewhere
    * (1 - 1/owners) must be safe, and the result is scaled by the chance this node did not abort.
    */
   private double localOkRemoteAbortProbability() throws TasException {
      double notDeadP = 1d;
      double replicatedHere = 1d / numPrimaryOwnersInCommit();
      for (int i = 1; i<= workload.getReadsPerWrXact(); i++) {
         notDeadP*=(replicatedHere + (1-replicatedHere)*probSafeAtValidationOnNode(i));
      }
      return (1 - singleNodePrepareAbortProbability()) * (1 - notDeadP);
   }

   private  double probSafeAtValidationOnNode(int readIndex) throws TasException {
      double deltaW = afterWaitValidationDelta(readIndex);
      // stillValid turns the vulnerability window into the probability that no conflicting update
      // arrives in it.
      double safeP = stillValid(deltaW);
      log.trace("Safe(" + readIndex + "): deltaW " + deltaW + " safeP " + safeP);
      return safeP;
   }

   @Override
   public double updateXactPrepareRate() {
      // Every commit is preceded by one successful prepare plus one per remote-abort retry.
      return updateXactCommitRate()  * (inputProbabilities.numRetriesUponRemoteAbort() + 1);
   }

   @Override
   public double updateXactCommitRate() {
      // lambda scaled by 10^6 to the rate unit of the physical model
      return 1000d * 1000d *
            workload.getLambda() * workload.getWritePercentage();
   }

   @Override
   public double netRollbackRate() {
      // One network rollback per remote-abort retry of each committed update transaction.
      return updateXactCommitRate() * inputProbabilities.numRetriesUponRemoteAbort();
   }

   //the rates of updateXactPrepare are computed as a function of the inputProbabilities.
   @Override
   public double remoteGetRate() {
      // Only reads that miss the local node become remote gets; update reads are counted per
      // prepare attempt, read-only reads per read-only transaction, both in the scaled rate unit.
      double writeRate = updateXactPrepareRate() * workload.getReadsPerWrXact() * (1 - workload.getLocalAccessProbability());
      double readRate = 1000d * 1000d * workload.getLambda() * (1-workload.getWritePercentage()) *
            workload.getReadsPerROXact() * (1 - workload.getLocalAccessProbability());
      return writeRate + readRate;
   }

   @Override
   protected final double otherUpdateLambda() {
      // Counts every thread in the cluster except the calling one: with 2 nodes of 4 threads the
      // update rate is scaled by 7/8.
      double allThreads=workload.getThreadsPerNode()*workload.getNumNodes();
      double other = (allThreads-1)/allThreads;
      return workload.getLambda()*workload.getWritePercentage() * other;
   }

}
