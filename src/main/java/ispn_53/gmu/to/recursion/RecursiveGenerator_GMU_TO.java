/*
 * Controls the fixed-point iteration over TO GMU probabilities. generateProbabilities hands out
 * the next input and counts rounds. converge decides when to stop by comparing the previous
 * input's conditional waiting time and lock contention probability with the computed output. The
 * round counter is shared state, restarted by a null old value or by reset.
 */
package ispn_53.gmu.to.recursion;

import common.exceptions.ProbabilityException;
import common.probabilities.AbstractGenerator;
import common.util.TasUtil;

import ispn_53.gmu.to.probabilities.Probabilities_TO_GMU_Impl;

/**
 * Checks TO_GMU probabilities convergence
 */
public class RecursiveGenerator_GMU_TO extends AbstractGenerator<Probabilities_TO_GMU_Impl> {

   private int maxIterations;
   private int currentIteration = 1;

   @Override
   public boolean converge(Probabilities_TO_GMU_Impl oldProb, Probabilities_TO_GMU_Impl outProb, Probabilities_TO_GMU_Impl newProb) {
      double exRw = oldProb.conditionalWaitingTime();
      double outRw = outProb.conditionalWaitingTime();

      double exPw = oldProb.lockContentionProbability();
      double outPw = outProb.lockContentionProbability();

      // Both relative errors must be within the threshold, and no other value is checked.
      return TasUtil.relErr(exRw, outRw) <= convergenceThreshold
            && TasUtil.relErr(exPw, outPw) <= convergenceThreshold;
   }

   public void setMaxIterations(int maxIterations) {
      this.maxIterations = maxIterations;
   }

   @Override
   public Probabilities_TO_GMU_Impl generateProbabilities(Probabilities_TO_GMU_Impl oldP, Probabilities_TO_GMU_Impl newP)
         throws ProbabilityException {
      if (oldP == null) {
         currentIteration = 1;
         return new Probabilities_TO_GMU_Impl();
      } else if (currentIteration++ > maxIterations) {
         throw new ProbabilityException(" Not reaching convergence ");
      }

      log.trace("Returning " + newP);
      return newP;
   }

   @Override
   public void reset() {
      currentIteration = 1;
   }
}
