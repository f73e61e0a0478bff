/*
 * Runs the primary-backup jobs and solvers end to end on the example cluster's workload and
 * service times. Full jobs are checked through JobFixtures.atTwoContentions plus the write-share
 * split. Single effects are measured with JobFixtures.moves, which solves twice and returns how
 * far one figure moved after a change made between the two solves.
 */
package ispn_53.gmu.pb;

import static example.Example.cpu;
import static example.Example.net;
import static ispn_53.JobFixtures.atTwoContentions;
import static ispn_53.JobFixtures.moves;
import static org.junit.Assert.assertEquals;

import common.exceptions.TasException;

import ispn_53.JobFixtures.Job;
import ispn_53.gmu.pb.core.Tas_QCCN_GMU_PB;
import ispn_53.gmu.pb.core.Tas_QCFN_GMU_PB;
import ispn_53.gmu.pb.input.cpu.ServiceTimes_Cpu_GMU_PB;
import ispn_53.gmu.pb.input.cpuNet.ServiceTimes_CpuNet_QueueCubist_GMU_PB;
import ispn_53.gmu.pb.input.cpuNet.ServiceTimes_CpuNet_QueueFixed_GMU_PB;
import ispn_53.gmu.pb.input.net.ServiceTimes_Net_Cubist_GMU_PB;
import ispn_53.gmu.pb.input.net.ServiceTimes_Net_Fixed_GMU_PB;
import ispn_53.gmu.pb.probabilities.Probabilities_GMU_PB_Impl;
import ispn_53.gmu.pb.result.Result_53_PB_GMU;
import ispn_53.gmu.pb.solver.Solver_RoA_GMU_PB_QCFN;
import ispn_53.gmu.pb.solver.Solver_RoA_GMU_PB_STRIPPED_TPC_QCCN;

import org.junit.Test;

/**
 * The primary-backup jobs, run as a caller runs them, with the shipped configurations.
 */
public class PbJobsTest {

   /**
    * Read-only and update throughputs split the total in the workload's write share.
    */
   private static void solveInWriteShare(Job<Result_53_PB_GMU> job) throws TasException {
      // With a write share of 0.2, a total throughput of 1000 splits into 200 update and 800
      // read-only.
      for (Result_53_PB_GMU result : atTwoContentions(job))
         assertEquals(0.2 * result.throughput(), result.wrThroughput(), 1e-12);
   }

   /**
    * Builds fresh objects on each call, so a mutation in one test cannot reach another; the Cubist
    * network input is left at its defaults, while fixedNet fills the fixed one from the example.
    */
   private static ServiceTimes_CpuNet_QueueCubist_GMU_PB cubistNet() {
      return new ServiceTimes_CpuNet_QueueCubist_GMU_PB(cpu(new ServiceTimes_Cpu_GMU_PB()), new ServiceTimes_Net_Cubist_GMU_PB());
   }

   private static ServiceTimes_CpuNet_QueueFixed_GMU_PB fixedNet() {
      return new ServiceTimes_CpuNet_QueueFixed_GMU_PB(cpu(new ServiceTimes_Cpu_GMU_PB()), net(new ServiceTimes_Net_Fixed_GMU_PB()));
   }

   @Test
   public void queueCpuFixedNet() throws TasException {
      // The full job with a queueing CPU and fixed network.
      solveInWriteShare(w -> new Tas_QCFN_GMU_PB().solve(w, fixedNet()));
   }

   /**
    * The probabilities are per key that an update transaction validates, whatever a read-only one reads.
    */
   @Test
   public void moreReadsInReadOnlyThanInUpdateTransactions() throws TasException {
      solveInWriteShare(w -> {
         // 8 reads per read-only and 5 per update transaction; the throughput split is still
         // expected to follow the write share.
         w.setReadsPerROXact(8);
         w.setReadsPerWrXact(5);
         return new Tas_QCFN_GMU_PB().solve(w, fixedNet());
      });
   }

   /**
    * A read-only transaction of one read goes remote a third of the time.
    */
   @Test
   public void readOnlyTransactionsPayTheirRead() throws TasException {
      // Both solves read this one object, which the change below mutates between them.
      ServiceTimes_CpuNet_QueueFixed_GMU_PB serviceTimes = fixedNet();
      // The expected 1000/3 is a third of the 1000 rise that setting the remote get time to 1250
      // makes over its earlier value.
      assertEquals(1000 / 3.0, moves(w -> {
         w.setReadsPerROXact(1);
         return new Solver_RoA_GMU_PB_QCFN().solve(w, serviceTimes, new Probabilities_GMU_PB_Impl());
      }, Result_53_PB_GMU::readOnlyXactR, () -> serviceTimes.getNetServiceTimes().setRemoteGetNet(1250)), 1e-9);
   }

   @Test
   public void remoteAbortsPayTheRollbackNetTime() throws TasException {
      Probabilities_GMU_PB_Impl probabilities = new Probabilities_GMU_PB_Impl();
      // Half a retry per remote abort times a 1000 rise in rollback network time gives the
      // expected 500 rise in update response time; the same probabilities object feeds both
      // solves.
      probabilities.setNumRetriesUponRemoteAbort(0.5);
      ServiceTimes_CpuNet_QueueFixed_GMU_PB serviceTimes = fixedNet();
      assertEquals(0.5 * 1000, moves(w -> new Solver_RoA_GMU_PB_QCFN().solve(w, serviceTimes, probabilities), Result_53_PB_GMU::updateXactR,
            () -> serviceTimes.getNetServiceTimes().setRollbackNet(1100)), 1e-9);
   }

   /**
    * When every key is local, no backup takes part in a prepare, so read-only transactions, served
    * by the backups, do not queue behind remote executions.
    */
   @Test
   public void localKeysLoadNoBackupPrepare() throws TasException {
      ServiceTimes_CpuNet_QueueFixed_GMU_PB serviceTimes = fixedNet();
      // Zero tolerance: with every access local, the remote execution time must leave read-only
      // response time exactly unchanged.
      assertEquals(0, moves(w -> {
         w.setLocalAccessProbability(1);
         return new Solver_RoA_GMU_PB_QCFN().solve(w, serviceTimes, new Probabilities_GMU_PB_Impl());
      }, Result_53_PB_GMU::readOnlyXactR, () -> serviceTimes.getCpuServiceTimes().setUpdateTxRemoteExecutionS(1000)), 0);
   }

   @Test
   public void queueCpuCubistNet() throws TasException {
      // The same split check for the job over the Cubist network input.
      solveInWriteShare(w -> new Tas_QCCN_GMU_PB().solve(w, cubistNet()));
   }

   @Test
   public void strippedOverTheTpcNetworkModels() throws TasException {
      // The stripped solver is run directly, with default probabilities, over the same Cubist
      // input.
      solveInWriteShare(w -> new Solver_RoA_GMU_PB_STRIPPED_TPC_QCCN().solve(w, cubistNet(), new Probabilities_GMU_PB_Impl()));
   }
}
