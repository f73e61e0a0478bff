/*
 * Checks that RecursiveOpenSolver, driving an open model that refuses any probabilities object
 * other than the first it saw, still returns a result carrying that model's output probabilities.
 */
package common.solver.logical.open;

import static org.junit.Assert.assertEquals;

import common.exceptions.ProbabilityException;
import common.exceptions.TasException;
import common.input.ServiceTimes;
import common.input.Workload;
import common.solver.ProbabilityAwareSolver;

import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;
import ispn_53.gmu.tpc.probabilities.RecursiveGenerator_GMU_TPC;
import ispn_53.gmu.tpc.result.ISPN_53_D_TPC_GMU_ResultImpl;

import org.junit.Test;

public class RecursiveOpenSolverTest {

   /**
    * An open model that takes only the first probabilities it is given, and returns a new set that
    * has not converged yet.
    */
   private static class BlowsUpAfterTheFirstSolve implements
         ProbabilityAwareSolver<ISPN_53_D_TPC_GMU_ResultImpl, Workload, ServiceTimes, ISPN_53_D_TPC_GMU_Probabilities> {

      /**
       * Holds the probabilities object of the first call; later calls are compared by identity,
       * not by value.
       */
      ISPN_53_D_TPC_GMU_Probabilities first;

      @Override
      public ISPN_53_D_TPC_GMU_ResultImpl solve(Workload w, ServiceTimes s, ISPN_53_D_TPC_GMU_Probabilities p) throws TasException {
         // The first call records its argument, a later call with that same object succeeds, and
         // any other object throws ProbabilityException.
         if (first == null)
            first = p;
         else if (p != first)
            throw new ProbabilityException("blew up");
         // Each accepted call returns a fresh probabilities object with remote prepare abort
         // probability 0.5; being new, it never equals the recorded one, so passing it back in
         // would throw.
         ISPN_53_D_TPC_GMU_Probabilities out = new ISPN_53_D_TPC_GMU_Probabilities();
         out.setRemotePrepareAbortProbability(0.5);
         ISPN_53_D_TPC_GMU_ResultImpl result = new ISPN_53_D_TPC_GMU_ResultImpl();
         result.setProbabilities(out);
         return result;
      }

      @Override
      public ISPN_53_D_TPC_GMU_ResultImpl solve(Workload w, ServiceTimes s) {
         throw new UnsupportedOperationException();
      }
   }

   @Test
   public void blowingUpFallsBackToTheLastStableProbabilities() throws TasException {
      // The fake ignores its workload and service-time arguments, which is why the solve below can
      // pass null for both.
      BlowsUpAfterTheFirstSolve open = new BlowsUpAfterTheFirstSolve();
      RecursiveGenerator_GMU_TPC generator = new RecursiveGenerator_GMU_TPC();
      generator.setMaxIterations(10);
      RecursiveOpenSolver<ISPN_53_D_TPC_GMU_ResultImpl, Workload, ServiceTimes, ISPN_53_D_TPC_GMU_Probabilities> solver = new RecursiveOpenSolver<>();
      solver.setOpenSolver(open);
      solver.setGenerator(generator);
      // Solved again with the first probabilities, which the model takes.
      assertEquals(0.5, solver.solve(null, null).getProbabilities().remotePrepareAbortProbability(), 0);
   }
}
