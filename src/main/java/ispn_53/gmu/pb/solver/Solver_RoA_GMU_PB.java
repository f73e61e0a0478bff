/*
 * Analytic solver that turns a workload, a physical model and the previous abort probabilities
 * into throughput, response times and a fresh probability set. Update rates come straight from
 * lambda times write share, with retry counts from the input probabilities. Read-only transactions
 * are costed read by read through backup get times. __solve gathers the response times, bounds
 * throughput with a closed model, copies physical-layer and hold times into the result, and
 * attaches newly computed probabilities.
 */
package ispn_53.gmu.pb.solver;

import common.exceptions.TasException;

import ispn_53.gmu.pb.probabilities.Probabilities_GMU_PB;
import ispn_53.gmu.pb.probabilities.Probabilities_GMU_PB_Impl;
import ispn_53.gmu.pb.result.Result_53_PB_GMU;
import ispn_53.gmu.tpc.solver.Solver_RoA_LockBased_GMU;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;
import ispn_53.physical.common.PBGmuPhysicalLayer_I;
import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class Solver_RoA_GMU_PB<CN extends GmuCpuNetServiceTimes, ECN extends GmuCpuNetExtendedServiceTimes> extends
      Solver_RoA_LockBased_GMU<PBGmuPhysicalLayer_I<ECN>, Probabilities_GMU_PB, Result_53_PB_GMU, CN, ECN> {

   /**
    * This is the class's own logger; lLog, rLog and log used below come from the superclass.
    */
   private static final Log pbLog = LogFactory.getLog(Solver_RoA_GMU_PB.class);

   /**
    * Sums arrival rate times hold time over three kinds of local lock holders: local-aborted,
    * remote-aborted and committed. Each product is thinned by otherLocalRatio, the share of a
    * node's threads besides the requester. With 4 threads the ratio is 0.75, and with 1 thread it
    * is 0, so no local conflict arises. The sum is then scaled by the non read-read share and the
    * contention factor. opIndex 1 only picks which call logs.
    */
   @Override
   protected double localLockConflictProbability(int opIndex) {
      double threadsPerNode = workload.getThreadsPerNode();
      double otherLocalRatio = (threadsPerNode - 1) / threadsPerNode;

      double localLocalAbortLl = localLocalAbLambdaLock();
      double localLocalAbortLht = localLocalAbortedHoldTime();
      double localRemoteAbortLl = localRemoteAbLambdaLock();
      double localRemoteLht = localRemoteAbortedHoldTime();
      double localCommitLl = localCommitLambdaLock();
      double localCommitLht = localSuccessfulHoldTime();
      double ll = localLocalAbortLl * localLocalAbortLht * otherLocalRatio;
      double lr = localRemoteAbortLl * localRemoteLht * otherLocalRatio;
      double lc = localCommitLl * localCommitLht * otherLocalRatio;

      final double us = 1e6;
      if (opIndex == 1) {
         lLog.debug("LOCAL\nTotalWrLambda " + us * workload.getLambda() * workload.getWritePercentage() + " LocalLambda " + us * localUpdateXactLambda() + " RemoteLambda " + us * remoteUpdateXactLambda());
         lLog.debug("L_ra = " + localRemoteAbortLl + " * " + localRemoteLht + " = " + lr);
         lLog.debug("L_c = " + localCommitLl + " * " + localCommitLht + " = " + lc);
      }

      return notReadReadConflict() * workload.getApplicationContentionFactor() * (ll + lr + lc);
   }

   /**
    * Same scheme for remote holders, with two kinds, aborted and committed. Here the ratio thins
    * the arrival rates before the products, and the rates are the local ones paired with remote
    * hold times.
    */
   @Override
   protected double remoteLockConflictProbability(int opIndex) {
      double threadsPerNode = workload.getThreadsPerNode();
      double otherLocalRatio = (threadsPerNode - 1) / threadsPerNode;

      double remoteAbortLl = localRemoteAbLambdaLock() * otherLocalRatio;
      double remoteAbortLht = remoteAbortedHoldTime();
      double remoteCommitLl = localCommitLambdaLock() * otherLocalRatio;
      double remoteCommitLht = remoteSuccessfulHoldTime();
      double ra = remoteAbortLl * remoteAbortLht;
      double rc = remoteCommitLl * remoteCommitLht;

      final double us = 1e6;
      if (opIndex == 1) {
         lLog.trace("REMOTE\nTotalWrLambda " + us * workload.getLambda() * workload.getWritePercentage() + " LocalLambda " + us * localUpdateXactLambda() + " RemoteLambda " + us * remoteUpdateXactLambda());
         lLog.trace("R_a = " + remoteAbortLl + " * " + remoteAbortLht + " = " + ra);
         lLog.trace("R_c = " + remoteCommitLl + " * " + remoteCommitLht + " = " + rc);
         lLog.trace("Returning " + (workload.getApplicationContentionFactor() * (ra + rc)));
      }

      return notReadReadConflict() * workload.getApplicationContentionFactor() * (ra + rc);
   }

   @Override
   public final double commitOneNodeUpdateXactLambda() {
      return workload.getLambda() * workload.getWritePercentage();
   }

   @Override
   public final double remoteUpdateXactLambda() {
      return commitOneNodeUpdateXactLambda();
   }

   @Override
   public final double updateXactCommitRate() {
      return 1e6 * (workload.getLambda() * workload.getWritePercentage());
   }

   @Override
   public final double updateXactPrepareRate() {
      return updateXactCommitRate() * (1 + inputProbabilities.totalRemoteAbortRetries());
   }

   @Override
   public final double netRollbackRate() {
      return updateXactCommitRate() * inputProbabilities.numRetriesUponRemoteAbort();
   }

   @Override
   public final double remoteGetRate() {
      return updateXactPrepareRate() * workload.getReadsPerWrXact() * (1 - workload.getLocalAccessProbability());
   }

   /**
    * Read-only counterpart, scaled by 1e6: the read share of lambda times reads per read-only
    * transaction times the non-local share.
    */
   public double backupsRemoteGetRate() {
      return 1e6 * workload.getLambda() * (1 - workload.getWritePercentage()) * workload.getReadsPerROXact() * (1 - workload.getLocalAccessProbability());
   }

   @Override
   protected double readOnlyXactResponseTime() {
      double businessLogic = physicalModel.readOnlyXactBusinessLogicResponseTime();
      int numReads = ((int) workload.getReadsPerROXact());
      double commit = physicalModel.readOnlyXactCommitResponseTime();
      double prepare = physicalModel.readOnlyXactPrepareResponseTime();
      double readsR = 0;
      // Sums reads 1 through numReads; no reads leaves readsR at 0.
      for (int i = 1; i <= numReads; ++i) {
         readsR += backupReadOperationResponseTime(i);
      }
      pbLog.debug("RO: businessLogic " + businessLogic + " remoteReads " + readsR + " prepare " + prepare + " commit " + commit);
      return businessLogic + (readsR + commit + prepare);
   }

   /**
    * Expected cost of one read, weighted by access locality: local probability 0.8 with local 10
    * and remote 50 gives 8 + 10 = 18.
    */
   private double backupReadOperationResponseTime(int readIndex) {
      double localP = workload.getLocalAccessProbability();
      double localGetR = backupLocalGetR(readIndex);
      double remoteGetR = backupRemoteGetR(readIndex);
      return localP * localGetR + (1 - localP) * remoteGetR;
   }

   private double backupLocalGetR(int readIndex) {
      return physicalModel.backupLocalGetOperationResponseTime();
   }

   /**
    * Remote get time plus the expected wait, the waiting probability times the waiting time for
    * this read index. It is protected so subclasses can replace it.
    */
   protected double backupRemoteGetR(int readIndex) {
      return physicalModel.backupRemoteGetOperationResponseTime() + remoteGetWaitingProb(readIndex) * remoteGetWaitingTime(readIndex);
   }

   /**
    * Closed-system bound. Read-only capacity is the threads of all but one node over the read-only
    * response time; update capacity is one node's threads over the update response time. Each
    * capacity is divided by its share of the mix, and the smaller result wins. With 3 nodes, 4
    * threads, rR 2, wrR 4 and write share 0.5, maxR is 4 and maxW is 1, so min(2, 8) gives 2. For
    * positive capacities, a write share of 0 or 1 makes one term Infinity, so the other class sets
    * the bound.
    */
   private double closedTotalThroughput() {
      double numNodes = workload.getNumNodes();
      double numThreads = workload.getThreadsPerNode();
      double wrR = updateXactResponseTime();
      double rR = readOnlyXactResponseTime();

      double maxR = (numNodes - 1) * numThreads / rR;
      double maxW = (numThreads) / wrR;

      double wrP = workload.getWritePercentage();
      double rP = 1 - wrP;

      rLog.trace("MaxWriteTh " + (maxW * 1e6) + " maxReadTh " + (maxR * 1e6) + " readPerc = " + (1 - rP));
      return Math.min(maxW / wrP, maxR / rP);
   }

   @Override
   protected Result_53_PB_GMU __solve(ISPN_52_TPC_GMU_Workload currentWorkload, Probabilities_GMU_PB currentProbabilities) throws TasException {
      // Both response times are computed once and reused for the average. Throughput is then split
      // into read and write parts by the write share.
      double readOnlyXactResponseTime = readOnlyXactResponseTime();
      rLog.trace("ROR = " + readOnlyXactResponseTime);
      double updateXactResponseTime = updateXactResponseTime();
      rLog.trace("UR = " + updateXactResponseTime);
      double avgR = avgResponseTime(readOnlyXactResponseTime, updateXactResponseTime);
      double wp = workload.getWritePercentage();
      double throughput = closedTotalThroughput();
      double throughputR = throughput * (1 - wp);
      double throughputW = throughput * wp;
      // Local execution time is the response time up to the last read of an update transaction.
      double localExecTime = responseTimeTillReadI(workload.getReadsPerWrXact());
      double prepareTime = physicalModel.localUpdateXactPrepareResponseTime();
      double commitTime = physicalModel.localUpdateXactCommitResponseTime();

      // buildNewProbabilities declares TasException; if it throws, the solve ends without a
      // result.
      Probabilities_GMU_PB newProbs = buildNewProbabilities();
      Result_53_PB_GMU ret = new Result_53_PB_GMU();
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
      ret.setLocalSuccessfulHoldTime(localSuccessfulHoldTime());
      ret.setLocalRemoteAbortedHoldTime(localRemoteAbortedHoldTime());
      ret.setRemoteSuccessfulHoldTime(remoteSuccessfulHoldTime());
      ret.setRemoteAbortedHoldTime(remoteAbortedHoldTime());
      ret.setCommitNetTime(physicalModel.coordinatorCommitNetTime());
      ret.setPrepareNetTime(physicalModel.coordinatorPrepareRtt());
      ret.setRemoteGetNetTime(physicalModel.remoteGetNetTime());
      ret.setCpuUtilization(physicalModel.cpuUtilization());

      ret.setProbabilities(newProbs);
      pbLog.debug("ReadOnlyResponseTime " + readOnlyXactResponseTime);
      pbLog.debug("UpdateResponseTime " + updateXactResponseTime);
      return ret;
   }

   @Override
   protected final double otherUpdateLambda() {
      double allThreads = workload.getThreadsPerNode();
      double other = ((allThreads - 1) / allThreads);
      return workload.getLambda() * workload.getWritePercentage() * other;
   }

   /**
    * Stores per-read probabilities for reads 1 through the truncated reads-per-update count, so
    * zero reads leaves only the aggregates. Each per-read value passes checkProb before it is
    * stored. Aggregate abort probabilities and retry counts are then taken from the solver's
    * current formulas.
    */
   private Probabilities_GMU_PB buildNewProbabilities() throws TasException {
      int numR = (int) workload.getReadsPerWrXact();
      Probabilities_GMU_PB_Impl newProbs = new Probabilities_GMU_PB_Impl(numR);
      log.trace("Building new set of probabilities");
      for (int i = 1; i <= numR; i++) {
         double ea = encounterTimeEarlyAbortProbability(i);
         double la = prepareLocalAbortProbability(i);
         double ra = prepareRemoteNodeAbortProbability(i);
         checkProb(ea);
         checkProb(la);
         checkProb(ra);
         newProbs.setEncounterTimeAbortProb(i, ea);
         newProbs.setLocalPrepareAbort(i, la);
         newProbs.setRemotePrepareAbort(i, ra);
      }
      double ea = encounterTimeEarlyAbortProbability();
      double la = prepareLocalAbortProbability();
      double ra = prepareRemoteAbortProbability();
      newProbs.setEncounterTimeEarlyAbortProbability(ea);
      newProbs.setLocalPrepareAbortProbability(la);
      newProbs.setRemotePrepareAbortProbability(ra);
      newProbs.setNumRetriesUponEarlyAbort(numRetriesUponEarlyAbort());
      newProbs.setNumRetriesUponLocalAbort(numRetriesUponLocalAbort());
      newProbs.setNumRetriesUponRemoteAbort(numRetriesUponRemoteAbort());
      newProbs.setTotalEarlyAbortRetries(totalEarlyAbortRetries());
      newProbs.setTotalLocalAbortRetries(totalLocalAbortRetries());
      newProbs.setTotalRemoteAbortRetries(totalRemoteAbortRetries());
      return newProbs;
   }

}
