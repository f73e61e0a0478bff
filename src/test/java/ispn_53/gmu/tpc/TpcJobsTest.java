/*
 * Runs the two-phase-commit jobs, under GMU and under repeatable read, on the example service
 * times and checks their results. Most tests hand a workload lambda to the JobFixtures helpers.
 * atTwoContentions solves it at two contention levels. moves takes a solve, a result value to read
 * and a change to the inputs, and the test asserts the expected shift in that value. The
 * closed-search tests instead check that solving rewrites the workload's arrival rate until it
 * matches the delivered throughput.
 */
package ispn_53.gmu.tpc;

import static example.Example.cpu;
import static example.Example.net;
import static ispn_53.JobFixtures.atTwoContentions;
import static ispn_53.JobFixtures.moves;
import static ispn_53.JobFixtures.workload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import common.config.ClosedSolverConfig;
import common.config.SolverFactoryConfig;
import common.exceptions.TasException;
import common.exceptions.UnstableCpuException;
import common.factories.SolverFactory;
import common.solver.closed.lambda.BinaryLambdaGenerator;
import common.solver.closed.lambda.LambdaGeneratorStack;
import common.solver.closed.lambda.RecursiveLambdaGenerator;
import common.util.TasUtil;

import ispn_53.JobFixtures;
import ispn_53.gmu.solver.GmuClosedSolver;
import ispn_53.gmu.tpc.core.Tas_FCCN_GMU_TPC;
import ispn_53.gmu.tpc.core.Tas_QCCN_GMU_TPC;
import ispn_53.gmu.tpc.core.Tas_QCFN_GMU_TPC;
import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;
import ispn_53.gmu.tpc.result.ISPN_53_D_TPC_GMU_Result;
import ispn_53.gmu.tpc.solver.Solver_RoA_GMU_TPC;
import ispn_53.gmu.tpc.solver.Solver_RoA_GMU_TPC_FCFN;
import ispn_53.gmu.tpc.solver.Solver_RoA_GMU_TPC_QCFN;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.input.physical.ServiceTimes_CpuNet_FixedCubist_GMU_TPC;
import ispn_53.input.physical.ServiceTimes_CpuNet_QueueCubist_GMU_TPC;
import ispn_53.input.physical.ServiceTimes_Net_Cubist_GMU_TPC;
import ispn_53.input.physical.ServiceTimes_Net_Fixed_GMU_TPC;
import ispn_53.rr.tpc.Tas_QCCN_RR_TPC;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The two-phase-commit jobs, run as a caller runs them, with the shipped configurations.
 */
public class TpcJobsTest {

   /**
    * The closed solver's threshold in conf/tas/gmu/tpc/closedSolver.xml.
    */
   private static final double CLOSED_THRESHOLD = 0.01;

   /**
    * Pairs a queueing CPU with fixed network times, both filled from the example. Every job here
    * that does not take Cubist network times uses it. Each call returns new objects, so mutations
    * made in one test never reach another.
    */
   private static GmuQueueCpuFixedNetServiceTimes fixedNet() {
      return new GmuQueueCpuFixedNetServiceTimes(cpu(new GmuCpuServiceTimesImpl()), net(new ServiceTimes_Net_Fixed_GMU_TPC()));
   }

   @Test
   public void queueCpuFixedNetWithClosedSearch() throws TasException {
      // Asserts nothing of its own beyond both solves completing without an exception.
      atTwoContentions(w -> new Tas_QCFN_GMU_TPC().solve(w, fixedNet()));
   }

   @Test
   public void closedSearchSettlesWhereOfferedAndDeliveredLoadAgree() throws TasException {
      // The high-contention workload starts at JobFixtures.LAMBDA, and solving is expected to
      // overwrite its lambda with the rate the closed search settled on.
      ISPN_52_TPC_GMU_Workload workload = workload(JobFixtures.HIGH_CONTENTION);
      ISPN_53_D_TPC_GMU_Result result = new Tas_QCFN_GMU_TPC().solve(workload, fixedNet());
      // If lambda still equals its starting value, no search changed it.
      assertTrue(workload.getLambda() != JobFixtures.LAMBDA);
      // The search has converged when the relative error between the offered lambda and the solved
      // throughput is within 0.01.
      assertTrue(TasUtil.relErr(workload.getLambda(), result.throughput()) <= CLOSED_THRESHOLD);
   }

   /**
    * The early abort of each read of an update transaction is cached, however few keys a read-only
    * one reads.
    */
   @Test
   public void fewerReadsInReadOnlyThanInUpdateTransactions() throws TasException {
      // Update transactions read six keys against three for read-only ones, so some update reads
      // have indexes the read-only count never reaches. Passing only requires both solves to
      // complete.
      atTwoContentions(w -> {
         w.setReadsPerROXact(3);
         w.setReadsPerWrXact(6);
         return new Tas_QCFN_GMU_TPC().solve(w, fixedNet());
      });
   }

   /**
    * A bisection bracket the CPU cannot sustain fails; the recursive generator set after it
    * settles instead.
    */
   @Test
   public void closedSearchFallsBackToTheNextGenerator() throws TasException {
      // The open solver and the probability generator come from the shipped files. The lambda
      // search is built by hand so that its first generator can be set up to fail.
      SolverFactoryConfig open = new SolverFactoryConfig();
      open.setOpenSolverConfig("conf/tas/gmu/tpc/solver_qcfn.xml");
      open.setProbabilityGenerator("conf/tas/gmu/tpc/recursiveGenerator.xml");
      LambdaGeneratorStack stack = new LambdaGeneratorStack();
      stack.setTimeUnit("SECONDS");
      // The bisection bracket runs from 1e6 to 2e6, read in the stack's SECONDS unit. The test
      // expects the CPU not to sustain it, so the stack moves on.
      BinaryLambdaGenerator unstable = new BinaryLambdaGenerator();
      unstable.setMinLambda(1e6);
      unstable.setMaxLambda(2e6);
      stack.setBinaryLambdaGenerator(unstable);
      // The recursive generator starts at 100 and is allowed up to 100 iterations. The test
      // expects this generator to settle.
      RecursiveLambdaGenerator recursive = new RecursiveLambdaGenerator();
      recursive.setInitLambda(100);
      recursive.setMaxIterations(100);
      stack.setRecursiveLambdaGenerator(recursive);
      ClosedSolverConfig config = new ClosedSolverConfig();
      config.setLambdaGeneratorStack(stack);
      config.setConvergenceThreshold(CLOSED_THRESHOLD);
      config.setCpuUtilizationCutPoint(0.95);
      GmuClosedSolver closed = new GmuClosedSolver();
      closed.setClosedSolverConfig(config);
      closed.setOpenSolver(new SolverFactory<ISPN_53_D_TPC_GMU_Result, ISPN_52_TPC_GMU_Workload, GmuQueueCpuFixedNetServiceTimes,
            ISPN_53_D_TPC_GMU_Probabilities>().buildSolver(open));
      // The closed solver works in microseconds, which is the unit of the final workload lambda
      // compared below.
      closed.setTimeUnit(TimeUnit.MICROSECONDS);

      ISPN_52_TPC_GMU_Workload workload = workload(JobFixtures.LOW_CONTENTION);
      ISPN_53_D_TPC_GMU_Result result = closed.solve(workload, fixedNet());
      // 1e6 / SECONDS.toMicros(1) = 1e6 / 1,000,000 = 1 per microsecond, which is the bracket's
      // lower end. A settled lambda below it cannot have come from the bisection bracket.
      assertTrue(workload.getLambda() < 1e6 / TimeUnit.SECONDS.toMicros(1));
      assertTrue(TasUtil.relErr(workload.getLambda(), result.throughput()) <= CLOSED_THRESHOLD);
   }

   @Test
   public void queueCpuCubistNet() throws TasException {
      atTwoContentions(w -> new Tas_QCCN_GMU_TPC().solve(w,
            new ServiceTimes_CpuNet_QueueCubist_GMU_TPC(cpu(new GmuCpuServiceTimesImpl()), new ServiceTimes_Net_Cubist_GMU_TPC())));
   }

   @Test
   public void fixedCpuCubistNet() throws TasException {
      atTwoContentions(w -> new Tas_FCCN_GMU_TPC().solve(w,
            new ServiceTimes_CpuNet_FixedCubist_GMU_TPC(cpu(new GmuCpuServiceTimesImpl()), new ServiceTimes_Net_Cubist_GMU_TPC())));
   }

   @Test
   public void repeatableReadHasNoEarlyAbort() throws TasException {
      // The workload's RR flag is set, and the repeatable-read job solves on the same
      // fixed-network times.
      for (ISPN_53_D_TPC_GMU_Result result : atTwoContentions(w -> {
         w.setRR(true);
         return new Tas_QCCN_RR_TPC().solve(w, fixedNet());
      }))
         assertEquals(0, result.getProbabilities().encounterTimeEarlyAbortProbability(), 0);
   }

   @Test
   public void repeatableReadBeyondTheCpuIsUnstable() {
      ISPN_52_TPC_GMU_Workload workload = workload(JobFixtures.LOW_CONTENTION);
      workload.setRR(true);
      // The arrival rate is forced to 0.1, and the solve must reject it with UnstableCpuException
      // instead of returning a result.
      workload.setLambda(0.1);
      assertThrows(UnstableCpuException.class, () -> new Tas_QCCN_RR_TPC().solve(workload, fixedNet()));
   }

   @Test
   public void fixedCpuFixedNetSolvedDirectly() throws TasException {
      // Calls the fixed-CPU, fixed-network open solver directly with empty probabilities. It takes
      // the same queueing-CPU service time object that the other jobs use.
      atTwoContentions(w -> new Solver_RoA_GMU_TPC_FCFN().solve(w, fixedNet(), new ISPN_53_D_TPC_GMU_Probabilities()));
   }

   /**
    * Every remote abort retry pays the rollback network time the caller measured, with a fixed or
    * a queueing CPU.
    */
   @Test
   public void remoteAbortsPayTheRollbackNetTime() throws TasException {
      ISPN_53_D_TPC_GMU_Probabilities probabilities = new ISPN_53_D_TPC_GMU_Probabilities();
      // 0.5 retries per remote abort is the only probability set, so the retries are the only path
      // from rollback network time to response time.
      probabilities.setNumRetriesUponRemoteAbort(0.5);
      for (Solver_RoA_GMU_TPC<GmuQueueCpuFixedNetServiceTimes, ?> solver : List.of(new Solver_RoA_GMU_TPC_FCFN(), new Solver_RoA_GMU_TPC_QCFN())) {
         // Each solver gets its own fixedNet, because the change adds 1000 to the rollback time in
         // place and would otherwise compound across the loop.
         GmuQueueCpuFixedNetServiceTimes serviceTimes = fixedNet();
         // The expected shift is 0.5 * 1000 = 500, which is half a retry times the 1000 added to
         // the rollback network time. The shift is read from the update transaction response time.
         assertEquals(0.5 * 1000, moves(w -> solver.solve(w, serviceTimes, probabilities), ISPN_53_D_TPC_GMU_Result::updateXactR,
               () -> serviceTimes.getNetServiceTimes().setRollbackNet(serviceTimes.getNetServiceTimes().getRollbackNet() + 1000)), 1e-9);
      }
   }

   /**
    * The example's update transaction writes twice, at its first and its last read.
    */
   @Test
   public void everyWriteIsPaid() throws TasException {
      GmuQueueCpuFixedNetServiceTimes serviceTimes = fixedNet();
      // Adding 1000 to putS must raise the update response time by 2 * 1000, which is one put for
      // each of the example's two writes.
      assertEquals(2 * 1000, moves(w -> new Solver_RoA_GMU_TPC_FCFN().solve(w, serviceTimes, new ISPN_53_D_TPC_GMU_Probabilities()),
            ISPN_53_D_TPC_GMU_Result::updateXactR, () -> serviceTimes.getCpuServiceTimes().setPutS(serviceTimes.getCpuServiceTimes().getPutS() + 1000)), 1e-9);
   }

   /**
    * A transaction that early-aborts at its last read has done more reads than one that aborts
    * at its second, even with no business logic and no write cost.
    */
   @Test
   public void aLaterEarlyAbortHasReadMore() throws TasException {
      GmuQueueCpuFixedNetServiceTimes serviceTimes = fixedNet();
      // Business logic and put costs are zeroed, so reads remain the only CPU work that differs
      // between an abort at read 2 and one at read 4.
      serviceTimes.getCpuServiceTimes().setUpdateTxBusinessLogicS(0);
      serviceTimes.getCpuServiceTimes().setPutS(0);
      ISPN_53_D_TPC_GMU_Probabilities probabilities = new ISPN_53_D_TPC_GMU_Probabilities();
      // The overall early-abort probability is 0.1, placed entirely at read index 2, with one
      // early-abort retry in total. The change moves that 0.1 to index 4 and keeps the total the
      // same.
      probabilities.setEncounterTimeEarlyAbortProbability(0.1);
      probabilities.setEncounterTimeAbortProb(2, 0.1);
      probabilities.setTotalEarlyAbortRetries(1);
      // An abort at read 4 throws away more executed reads than one at read 2, so CPU utilization
      // must rise when the abort point moves later.
      assertTrue(moves(w -> new Solver_RoA_GMU_TPC_QCFN().solve(w, serviceTimes, probabilities), ISPN_53_D_TPC_GMU_Result::cpuUtilization, () -> {
         probabilities.setEncounterTimeAbortProb(2, 0);
         probabilities.setEncounterTimeAbortProb(4, 0.1);
      }) > 0);
   }

   /**
    * A read-only transaction's node pays for issuing its remote gets (3000 tx/s over 3 nodes, 4
    * reads a third of them remote, on 2 cores); when every key is local, no other node takes part
    * in a prepare.
    */
   @Test
   public void cpuPaysOnlyTheWorkThatReachesIt() throws TasException {
      GmuQueueCpuFixedNetServiceTimes serviceTimes = fixedNet();
      // The 100 in the expected value is the rise per remote get that the change to 120 brings.
      // With write percentage 0, only read-only transactions contribute.
      assertEquals(JobFixtures.LAMBDA / 3 * 4 / 3 * 100 / 2, moves(w -> {
         w.setWritePercentage(0);
         return new Solver_RoA_GMU_TPC_QCFN().solve(w, serviceTimes, new ISPN_53_D_TPC_GMU_Probabilities());
      }, ISPN_53_D_TPC_GMU_Result::cpuUtilization, () -> serviceTimes.getCpuServiceTimes().setLocalRemoteGetS(120)), 1e-12);
      // Tolerance 0: with every key local, the remote execution time of update transactions must
      // not enter CPU utilization at all.
      assertEquals(0, moves(w -> {
         w.setLocalAccessProbability(1);
         return new Solver_RoA_GMU_TPC_QCFN().solve(w, serviceTimes, new ISPN_53_D_TPC_GMU_Probabilities());
      }, ISPN_53_D_TPC_GMU_Result::cpuUtilization, () -> serviceTimes.getCpuServiceTimes().setUpdateTxRemoteExecutionS(1000)), 0);
   }
}
