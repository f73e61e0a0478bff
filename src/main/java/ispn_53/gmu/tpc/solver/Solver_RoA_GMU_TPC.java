/*
 * Supplies the RoA rates and lock-contention formulas for the two-phase-commit GMU model and
 * assembles its result. Each lock conflict probability sums, over five kinds of lock holder, an
 * inherited lock rate times an inherited hold time, and scales the sum by notReadReadConflict and
 * the workload's contention factor. __solve takes the inherited response times and throughputs
 * plus physical-model times, builds fresh abort probabilities per validated key through
 * buildNewProbabilities, and packs everything into a new result. Concrete subclasses pick the
 * physical model and build its extended service times.
 */
package ispn_53.gmu.tpc.solver;

import common.exceptions.TasException;

import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;
import ispn_53.gmu.tpc.result.ISPN_53_D_TPC_GMU_ResultImpl;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;
import ispn_53.physical.common.GmuPhysicalLayer_I;
import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;

/**
 * This solver models the RoA scheme.
 */
public abstract class Solver_RoA_GMU_TPC<M_CN extends GmuCpuNetServiceTimes,
                                          EM_CN extends GmuCpuNetExtendedServiceTimes>
      extends Solver_RoA_LockBased_GMU<GmuPhysicalLayer_I<EM_CN>,
                                         ISPN_53_D_TPC_GMU_Probabilities, 
                                         ISPN_53_D_TPC_GMU_ResultImpl, 
                                         M_CN, 
                                         EM_CN> {


   /**
    * Lock rate of remote update transactions that end in a remote abort: remote update rate times
    * retries after a remote abort times locks per attempt. A zero rate returns before the retry
    * count is read.
    */
   private double remoteAbLambdaLock() {
      double lambda = this.remoteUpdateXactLambda();
      if (lambda == 0) return 0;
      double visit = this.inputProbabilities.numRetriesUponRemoteAbort();
      double locksPerVisit = remoteAbAcquiredLocks();
      return lambda *
            visit *
            locksPerVisit;
   }

   /**
    * Same product for remote transactions that commit, each counted as one visit taking
    * remoteOkAcquiredLocks locks.
    */
   private double remoteCommitLambdaLock() {
      double lambda = this.remoteUpdateXactLambda();
      if (lambda == 0) return 0;
      double visit = 1;
      double locksPerVisit = remoteOkAcquiredLocks();
      return lambda *
            visit *
            locksPerVisit;
   }

   /**
    * Spreads the keys to validate evenly over the nodes; e.g. 10 keys on 4 nodes gives 2.5 locks
    * per node.
    */
   private double remoteOkAcquiredLocks() {
      final double numL = workload.keyToValidate();
      final double nodes = workload.getNumNodes();
      return numL / nodes;
   }

   /**
    * Probability that a lock request from a local transaction finds the lock held. The argument i
    * only gates the debug output to i == 1; the value returned does not depend on it.
    */
   @Override
   protected double localLockConflictProbability(int i) {
      double threadsPerNode = workload.getThreadsPerNode();
      // Local holder terms are scaled by the share of the other threads on this node; e.g. 4
      // threads gives 0.75, and a single thread gives 0, so all local terms vanish.
      double otherLocalRatio = (threadsPerNode - 1) / threadsPerNode;

      double localLocalAbortLl = localLocalAbLambdaLock();
      double localLocalAbortLht = localLocalAbortedHoldTime();

      double localRemoteAbortLl = localRemoteAbLambdaLock();
      double localRemoteLht = localRemoteAbortedHoldTime();

      double localCommitLl = localCommitLambdaLock();
      double localCommitLht = localSuccessfulHoldTime();


      // Remote-origin terms carry no thread ratio, unlike the local ones, which leave out the
      // requesting thread itself.
      double remoteAbortLl = remoteAbLambdaLock();
      double remoteAbortLht = remoteAbortedHoldTime();

      double remoteCommitLl = remoteCommitLambdaLock();
      double remoteCommitLht = remoteSuccessfulHoldTime();

      //lt * ht * localRatio
      double ll = localLocalAbortLl * localLocalAbortLht * otherLocalRatio;

      //lt * ht * localRatio
      double lr = localRemoteAbortLl * localRemoteLht * otherLocalRatio;

      //lt * ht * localRatio
      double lc = localCommitLl * localCommitLht * otherLocalRatio;

      //lt * ht
      double ra = remoteAbortLl * remoteAbortLht;

      //lt * ht
      double rc = remoteCommitLl * remoteCommitLht;
      // us (1e6) only rescales the logged arrival rates, the same factor updateXactCommitRate
      // applies; it does not enter lockP.
      double us = 1.0e+6;
      // No bound to [0,1] is applied here; e.g. a summed product of 0.5 with contention factor 2
      // and notReadReadConflict 1 yields 1.0.
      double lockP = notReadReadConflict() * workload.getApplicationContentionFactor() *
            (
                  ll +
                        lr +
                        lc +
                        ra +
                        rc
            );
      // Logging only for the first index keeps a per-key loop to one set of lines.
      if (i == 1 && lLog.isDebugEnabled()) {
         lLog.debug("LOCAL(" + i + ")\n" +
                
                          "TotalWrLambda " + us * workload.getLambda() * workload.getWritePercentage() +
                          " LocalLambda " + us * (this.localUpdateXactLambda()) +
                          " RemoteLambda " + us * (this.remoteUpdateXactLambda())
         );
         lLog.debug("L_ra = " + localRemoteAbortLl + " * " + localRemoteLht + " = " + lr);
         lLog.debug("L_c = " + localCommitLl + " * " + localCommitLht + " = " + lc);
         lLog.debug("R_a = " + remoteAbortLl + " * " + remoteAbortLht + " = " + ra);
         lLog.debug("R_c = " + remoteCommitLl + " * " + remoteCommitLht + " = " + rc);
         lLog.debug("Not read read conflict = " + this.notReadReadConflict());
         lLog.debug("Returning " + lockP);
      }
      return lockP;
   }

   /**
    * Same sum for a lock request arriving from a remote node, except that the local terms are
    * unscaled and the remote abort and commit rates mix arrivals from the other remote nodes with
    * this node's own transactions from other threads.
    */
   @Override
   protected double remoteLockConflictProbability(int i) {
      double numNodes = workload.getNumNodes();
      // Share of the remote nodes other than the requester; with n nodes the requester and this
      // node are excluded, e.g. 5 nodes gives 3/4 and 2 nodes gives 0, while a single node is set
      // to 0 directly to keep the denominator non-zero.
      double otherRemoteNodesRatio = numNodes == 1 ? 0 : (numNodes - 2) / (numNodes - 1);

      double threadsPerNode = workload.getThreadsPerNode();
      double otherLocalRatio = (threadsPerNode - 1) / threadsPerNode;

      double localLocalAbortLl = localLocalAbLambdaLock();
      double localLocalAbortLht = localLocalAbortedHoldTime();

      double localRemoteAbortLl = localRemoteAbLambdaLock();
      double localRemoteLht = localRemoteAbortedHoldTime();

      double localCommitLl = localCommitLambdaLock();
      double localCommitLht = localSuccessfulHoldTime();


      // Remote-abort holders are remote transactions from the other nodes plus this node's
      // remotely aborted local transactions, the latter thinned by otherLocalRatio.
      double remoteAbortLl = remoteAbLambdaLock() *
            otherRemoteNodesRatio +
            localRemoteAbLambdaLock() *
                  otherLocalRatio;

      double remoteAbortLht = remoteAbortedHoldTime();


      // Built the same way for committing holders, using the local commit lock rate for this
      // node's share.
      double remoteCommitLl = remoteCommitLambdaLock() *
            otherRemoteNodesRatio +
            localCommitLambdaLock() *
                  otherLocalRatio;

      double remoteCommitLht = remoteSuccessfulHoldTime();

      //lt * ht
      double ll = localLocalAbortLl * localLocalAbortLht;

      //lt * ht
      double lr = localRemoteAbortLl * localRemoteLht;

      //lt * ht
      double lc = localCommitLl * localCommitLht;

      //lt * ht
      double ra = remoteAbortLl * remoteAbortLht;

      //lt * ht
      double rc = remoteCommitLl * remoteCommitLht;
      double us = 1.0e+6;
      double lockP = notReadReadConflict() * workload.getApplicationContentionFactor() *
            (
                  ll +
                        lr +
                        lc +
                        ra +
                        rc
            );
      // The non-short-circuit & still calls isTraceEnabled when i != 1; the outcome is the same as
      // with &&.
      if (i == 1 & lLog.isTraceEnabled()) {
         lLog.trace("REMOTE(" + i + ") " +
                          "TotalWrLambda " + us * workload.getLambda() * workload.getWritePercentage() +
                          " LocalLambda " + us * (this.localUpdateXactLambda()) +
                          " RemoteLambda " + us * (this.remoteUpdateXactLambda())
         );
         lLog.trace("L_ra = " + localRemoteAbortLl + " * " + localRemoteLht + " = " + lr);
         lLog.trace("L_c = " + localCommitLl + " * " + localCommitLht + " = " + lc);
         lLog.trace("R_a = " + remoteAbortLl + " * " + remoteAbortLht + " = " + ra);
         lLog.trace("R_c = " + remoteCommitLl + " * " + remoteCommitLht + " = " + rc);
         lLog.debug("Not read read conflict = " + this.notReadReadConflict());
         lLog.trace("Returning " + lockP);
      }
      return lockP;
   }

   /**
    * Each committed update transaction prepares once plus once per retry after a remote abort;
    * e.g. commit rate 200 with 0.5 retries gives 300.
    */
   @Override
   public double updateXactPrepareRate() {
      return this.updateXactCommitRate() *
            (this.inputProbabilities.numRetriesUponRemoteAbort() + 1);
   }

   @Override
   public double updateXactCommitRate() {
      return 1.0e+6 * workload.getLambda() * workload.getWritePercentage();
   }

   /**
    * One rollback per remote-abort retry of each committed transaction; e.g. 200 commits with 0.5
    * retries gives 100.
    */
   @Override
   public double netRollbackRate() {
      return updateXactCommitRate() *
            this.inputProbabilities.numRetriesUponRemoteAbort();
   }

   @Override
   public double remoteGetRate() {
      // Update transactions read on every prepare attempt, so retries repeat their gets, and each
      // read goes remote with probability 1 - localAccessProbability; e.g. prepare rate 300, 10
      // reads and local probability 0.8 give 600.
      double writeRate = (this.updateXactPrepareRate() * workload.getReadsPerWrXact() * (1 - workload.getLocalAccessProbability()));
      double readRate = (1.0e+6 * workload.getLambda() * (1 - workload.getWritePercentage()) * workload.getReadsPerROXact() * (1 - workload.getLocalAccessProbability()));
      return writeRate + readRate;
   }

   /**
    * tpcWorkload is not read and gmuProbabilities appears only in the log line; the computations
    * read the workload, inputProbabilities and physicalModel fields instead.
    */
   @Override
   public final ISPN_53_D_TPC_GMU_ResultImpl __solve(final ISPN_52_TPC_GMU_Workload tpcWorkload,
                                                      final ISPN_53_D_TPC_GMU_Probabilities gmuProbabilities) throws TasException {

      final boolean print = rLog.isDebugEnabled();
      if (print) rLog.debug("Solving with " + gmuProbabilities);

      final double readOnlyXactResponseTime;
      final double updateXactResponseTime;
      final double avgR;
      final double throughput, throughputR, throughputW;

      readOnlyXactResponseTime = this.readOnlyXactResponseTime();
      updateXactResponseTime = this.updateXactResponseTime();

      // The average, total, read and write throughputs all derive from the same pair of response
      // times computed just above.
      avgR = avgResponseTime(readOnlyXactResponseTime, updateXactResponseTime);
      throughput = closedTotalThroughput(readOnlyXactResponseTime, updateXactResponseTime);
      throughputR = closedRdThroughput(readOnlyXactResponseTime, updateXactResponseTime);
      throughputW = closedWrThroughput(readOnlyXactResponseTime, updateXactResponseTime);

      if (print) {
         rLog.debug("ROR = " + readOnlyXactResponseTime);
         rLog.debug("UR = " + updateXactResponseTime);
         rLog.debug("AvgR = " + avgR);
      }
      //set the result for the update xacts
      final double localExecTime = this.responseTimeTillReadI(workload.getReadsPerWrXact());
      // Prepare and commit times come straight from the physical model's local update transaction
      // figures.
      final double prepareTime = physicalModel.localUpdateXactPrepareResponseTime();
      final double commitTime = physicalModel.localUpdateXactCommitResponseTime();

      // The recomputed abort probabilities travel with the result through setProbabilities.
      final ISPN_53_D_TPC_GMU_Probabilities newProbs = buildNewProbabilities();
      final ISPN_53_D_TPC_GMU_ResultImpl ret = new ISPN_53_D_TPC_GMU_ResultImpl();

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
      // Hold times are taken from the solver's own computations and stored in the result's
      // Result_Locks fields.
      ret.setLocalSuccessfulHoldTime(this.localSuccessfulHoldTime());
      ret.setLocalRemoteAbortedHoldTime(this.localRemoteAbortedHoldTime());
      ret.setRemoteSuccessfulHoldTime(this.remoteSuccessfulHoldTime());
      ret.setRemoteAbortedHoldTime(this.remoteAbortedHoldTime());
      ret.setCommitNetTime(physicalModel.coordinatorCommitNetTime());
      ret.setPrepareNetTime(physicalModel.coordinatorPrepareRtt());
      ret.setRemoteGetNetTime(physicalModel.remoteGetNetTime());
      ret.setCpuUtilization(physicalModel.cpuUtilization());
      ret.setClosedCpuUtilization(physicalModel.closedCpuUtilization());
      ret.setProbabilities(newProbs);
      ret.setNumNodesInCommit(numNodesInCommit());
      ret.setNumRemoteNodesInCommit(numRemoteNodesInCommit());

      return ret;
   }

   /**
    * Casting keyToValidate to int truncates it, so 3.7 keys give three per-key entries and 0.5
    * gives none. Each per-key probability passes checkProb before it is stored; then the aggregate
    * probabilities, retry counts and total retries are set.
    */
   private ISPN_53_D_TPC_GMU_Probabilities buildNewProbabilities() throws TasException {
      //build the object containing the set of probabilities to be inserted in the solver 
      final int toValidate = (int) workload.keyToValidate();
      final ISPN_53_D_TPC_GMU_Probabilities newProbs = new ISPN_53_D_TPC_GMU_Probabilities(toValidate);
      if (log.isTraceEnabled()) log.trace("Building new set of probabilities");

      // Indices run from 1 to toValidate inclusive, matching the i arguments of the per-key
      // probability methods.
      for (int i = 1; i <= toValidate; i++) {
         final double ea = encounterTimeEarlyAbortProbability(i);
         final double la = prepareLocalAbortProbability(i);
         final double ra = prepareRemoteNodeAbortProbability(i);
         checkProb(ea);
         checkProb(la);
         checkProb(ra);
         newProbs.setEncounterTimeAbortProb(i, ea);
         newProbs.setLocalPrepareAbort(i, la);
         newProbs.setRemotePrepareAbort(i, ra);
      }
      final double ea = encounterTimeEarlyAbortProbability();
      final double la = prepareLocalAbortProbability();
      final double ra = prepareRemoteAbortProbability();
      if (log.isTraceEnabled())
         log.trace("New laP " + la +
                         " new raP " + ra);

      newProbs.setEncounterTimeEarlyAbortProbability(ea);
      newProbs.setLocalPrepareAbortProbability(la);
      newProbs.setRemotePrepareAbortProbability(ra);
      // Each retry figure is stored and also kept in a local, so the debug line shows exactly the
      // stored value.
      final double nea, nla, nra;
      newProbs.setNumRetriesUponEarlyAbort(nea = numRetriesUponEarlyAbort());
      newProbs.setNumRetriesUponLocalAbort(nla = numRetriesUponLocalAbort());
      newProbs.setNumRetriesUponRemoteAbort(nra = numRetriesUponRemoteAbort());
      final double tnea, tnla, tnra;
      newProbs.setTotalEarlyAbortRetries(tnea = totalEarlyAbortRetries());
      newProbs.setTotalLocalAbortRetries(tnla = totalLocalAbortRetries());
      newProbs.setTotalRemoteAbortRetries(tnra = totalRemoteAbortRetries());

      if (log.isDebugEnabled())
         log.debug(
               "EA " + ea +
                     " LA " + la +
                     " RA " + ra +
                     " NEA " + nea +
                     " NLA " + nla +
                     " NRA " + nra +
                     " TNEA " + tnea +
                     " TNLA " + tnla +
                     " TNRA " + tnra
         );
      return newProbs;
   }

   /**
    * Update arrival rate scaled by the share of all threads in the cluster other than the caller;
    * e.g. 4 threads on 2 nodes gives 7/8. Unlike updateXactCommitRate, it is not multiplied by
    * 1e6.
    */
   @Override
   protected final double otherUpdateLambda() {
      final double allThreads = workload.getThreadsPerNode() * workload.getNumNodes();
      final double other = (allThreads - 1) / allThreads;
      return (workload.getLambda() * workload.getWritePercentage()) * other;
   }
}
