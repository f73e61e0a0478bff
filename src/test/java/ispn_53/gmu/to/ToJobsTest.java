/*
 * Runs the total-order jobs end to end on the example service times and checks how their results
 * respond to changes in the workload and the inputs. Most tests hand a workload lambda to the
 * JobFixtures helpers. atTwoContentions solves it at two contention levels. moves takes a solve, a
 * result value to read and a change to apply, and each test asserts the expected shift in that
 * value. The service time objects are built fresh in each test because the change callbacks mutate
 * them and the solver reads them again.
 */
package ispn_53.gmu.to;

import static example.Example.cpu;
import static example.Example.net;
import static ispn_53.JobFixtures.atTwoContentions;
import static ispn_53.JobFixtures.moves;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.exceptions.TasException;

import ispn_53.JobFixtures;
import ispn_53.JobFixtures.Job;
import ispn_53.gmu.to.core.Tas_QCCN_GMU_TO;
import ispn_53.gmu.to.core.Tas_QCFN_GMU_TO;
import ispn_53.gmu.to.input.cpu.ServiceTimes_Cpu_GMU_TO;
import ispn_53.gmu.to.input.cpuNet.ServiceTimes_CpuNet_QueueCubist_GMU_TO;
import ispn_53.gmu.to.input.cpuNet.ServiceTimes_CpuNet_QueueFixed_GMU_TO;
import ispn_53.gmu.to.input.net.ServiceTimes_Net_Cubist_GMU_TO;
import ispn_53.gmu.to.input.net.ServiceTimes_Net_Fixed_GMU_TO;
import ispn_53.gmu.to.probabilities.Probabilities_TO_GMU_Impl;
import ispn_53.gmu.to.result.Result_GMU_TO;
import ispn_53.gmu.to.solver.Solver_RoA_GMU_TO_QCFN;

import java.util.List;

import org.junit.Test;

/**
 * The total-order jobs, run as a caller runs them, with the shipped configurations.
 */
public class ToJobsTest {

   /**
    * Returns the example CPU times with a certification service time of 30 added. The total-order
    * models take this as an input, and both queueing setups below use it.
    */
   private static ServiceTimes_Cpu_GMU_TO cpuWithCertification() {
      ServiceTimes_Cpu_GMU_TO cpu = cpu(new ServiceTimes_Cpu_GMU_TO());
      cpu.setCertificationS(30);
      return cpu;
   }

   /**
    * Pairs a queueing CPU with fixed network times. Each call builds new objects, so a test that
    * mutates them through a change callback affects only its own copy.
    */
   private static ServiceTimes_CpuNet_QueueFixed_GMU_TO fixedNet() {
      return new ServiceTimes_CpuNet_QueueFixed_GMU_TO(cpuWithCertification(), net(new ServiceTimes_Net_Fixed_GMU_TO()));
   }

   /**
    * Lock contention and the conditional waiting time both grow with the contention factor. A
    * validation that passes on this node but fails on another is one of the prepare aborts.
    */
   private static void waitsGrowWithContention(Job<Result_GMU_TO> job) throws TasException {
      // The first result is taken as the lower-contention run and the second as the higher one.
      // The strict comparisons below fail if the two runs tie.
      List<Result_GMU_TO> results = atTwoContentions(job);
      Probabilities_TO_GMU_Impl low = results.get(0).getProbabilities(), high = results.get(1).getProbabilities();
      assertTrue(high.lockContentionProbability() > low.lockContentionProbability());
      assertTrue(high.conditionalWaitingTime() > low.conditionalWaitingTime());
      for (Probabilities_TO_GMU_Impl p : List.of(low, high))
         assertTrue(p.okOnNodeAbortOnOtherNodeProbability() < p.remotePrepareAbortProbability());
   }

   @Test
   public void queueCpuFixedNet() throws TasException {
      waitsGrowWithContention(w -> new Tas_QCFN_GMU_TO().solve(w, fixedNet()));
   }

   @Test
   public void prepareAbortsPayTheRollbackNetTime() throws TasException {
      // Only the 0.5 prepare retries are set. The retry term is therefore what carries a change in
      // rollback network time into the update response time.
      Probabilities_TO_GMU_Impl probabilities = new Probabilities_TO_GMU_Impl();
      probabilities.setNumPrepareRetries(0.5);
      ServiceTimes_CpuNet_QueueFixed_GMU_TO serviceTimes = fixedNet();
      // The expected shift is 0.5 * 1000 = 500, which is half a retry times a rise of 1000 in
      // rollback network time. It holds only while the example's rollback time sits 1000 below the
      // 1100 set by the change.
      assertEquals(0.5 * 1000, moves(w -> new Solver_RoA_GMU_TO_QCFN().solve(w, serviceTimes, probabilities), Result_GMU_TO::updateXactR,
            () -> serviceTimes.getNetServiceTimes().setRollbackNet(1100)), 1e-9);
   }

   /**
    * A lock holder whose validation fails on another node holds it until the rollback.
    */
   @Test
   public void remotelyAbortedValidationsHoldTheirLocks() throws TasException {
      // These seeds give the waiting time a nonzero base: contention 0.1, a conditional wait of
      // 100 and commit probability 0.5. The change then raises the chance that a holder validates
      // here but aborts elsewhere, so the conditional waiting time must grow.
      Probabilities_TO_GMU_Impl probabilities = new Probabilities_TO_GMU_Impl();
      probabilities.setLockContentionProbability(0.1);
      probabilities.setConditionalWaitingTime(100);
      probabilities.setCommitProbability(0.5);
      assertTrue(moves(w -> new Solver_RoA_GMU_TO_QCFN().solve(w, fixedNet(), probabilities), r -> r.getProbabilities().conditionalWaitingTime(),
            () -> probabilities.setOkOnNodeAbortOnOtherNodeProbability(0.5)) > 0);
   }

   /**
    * A read-only transaction's node pays for issuing its remote gets; when every key is local, no
    * other node takes part in a prepare.
    */
   @Test
   public void cpuPaysOnlyTheWorkThatReachesIt() throws TasException {
      ServiceTimes_CpuNet_QueueFixed_GMU_TO serviceTimes = fixedNet();
      // The expected value is built from JobFixtures.LAMBDA spread over 3 nodes, with 4 reads per
      // transaction of which a third are remote. Each remote get costs 100 more, and the total is
      // divided over 2 cores. With write percentage 0, only read-only work can move.
      assertEquals(JobFixtures.LAMBDA / 3 * 4 / 3 * 100 / 2, moves(w -> {
         w.setWritePercentage(0);
         return new Solver_RoA_GMU_TO_QCFN().solve(w, serviceTimes, new Probabilities_TO_GMU_Impl());
      }, Result_GMU_TO::cpuUtilization, () -> serviceTimes.getCpuServiceTimes().setLocalRemoteGetS(120)), 1e-12);
      // With every key local, no other node prepares. Raising the remote execution time of update
      // transactions must therefore leave CPU utilization exactly unchanged, hence the tolerance
      // of 0.
      assertEquals(0, moves(w -> {
         w.setLocalAccessProbability(1);
         return new Solver_RoA_GMU_TO_QCFN().solve(w, serviceTimes, new Probabilities_TO_GMU_Impl());
      }, Result_GMU_TO::cpuUtilization, () -> serviceTimes.getCpuServiceTimes().setUpdateTxRemoteExecutionS(1000)), 0);
   }

   @Test
   public void queueCpuCubistNet() throws TasException {
      // Runs the same checks as the fixed-network job, but the network times come from the
      // Cubist-based inputs rather than from the example.
      waitsGrowWithContention(w -> new Tas_QCCN_GMU_TO().solve(w,
            new ServiceTimes_CpuNet_QueueCubist_GMU_TO(cpuWithCertification(), new ServiceTimes_Net_Cubist_GMU_TO())));
   }
}
