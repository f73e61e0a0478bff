package ispn_53;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.exceptions.TasException;
import common.result.TasResult;

import example.Example;

import ispn_53.gmu.probabilities.GMUProbabilities;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;

import java.util.List;
import java.util.function.ToDoubleFunction;

/**
 * The workloads and the checks that the job tests share.
 */
public class JobFixtures {

   /**
    * 3000 transactions per second.
    */
   public static final double LAMBDA = 0.003;

   public static final double LOW_CONTENTION = 0.001, HIGH_CONTENTION = 0.01;

   /**
    * The README example's cluster, offered a fixed load.
    */
   public static ISPN_52_TPC_GMU_Workload workload(double contention) {
      ISPN_52_TPC_GMU_Workload workload = Example.workload(contention);
      workload.setLambda(LAMBDA);
      return workload;
   }

   public interface Job<R> {
      R solve(ISPN_52_TPC_GMU_Workload workload) throws TasException;
   }

   /**
    * Solves the job at low and at high contention and checks both results; returns them in that
    * order. The remote prepare abort probability must grow with contention.
    */
   public static <R extends TasResult<? extends GMUProbabilities>> List<R> atTwoContentions(Job<R> job) throws TasException {
      R low = job.solve(workload(LOW_CONTENTION));
      R high = job.solve(workload(HIGH_CONTENTION));
      assertSound(low);
      assertSound(high);
      assertTrue(high.getProbabilities().remotePrepareAbortProbability() > low.getProbabilities().remotePrepareAbortProbability());
      return List.of(low, high);
   }

   /**
    * How much a figure of the job's result at low contention moves when change runs between two
    * solves.
    */
   public static <R> double moves(Job<R> job, ToDoubleFunction<R> figure, Runnable change) throws TasException {
      double before = figure.applyAsDouble(job.solve(workload(LOW_CONTENTION)));
      change.run();
      return figure.applyAsDouble(job.solve(workload(LOW_CONTENTION))) - before;
   }

   private static void assertSound(TasResult<? extends GMUProbabilities> result) {
      assertTrue(result.throughput() > 0 && result.throughput() < Double.POSITIVE_INFINITY);
      assertTrue(result.readOnlyXactR() > 0 && result.readOnlyXactR() < Double.POSITIVE_INFINITY);
      assertTrue(result.updateXactR() > 0 && result.updateXactR() < Double.POSITIVE_INFINITY);
      assertTrue(result.cpuUtilization() < 1);
      GMUProbabilities p = result.getProbabilities();
      for (double probability : new double[] {p.encounterTimeEarlyAbortProbability(), p.localPrepareAbortProbability(), p.remotePrepareAbortProbability()})
         assertTrue(probability >= 0 && probability <= 1);
      assertEquals(result.throughput(), result.roThroughput() + result.wrThroughput(), 1e-12);
   }
}
