/*
 * Drives the fixed-point iteration of the abort probabilities. The first call, with no previous
 * probabilities, starts from a fresh object and restarts the iteration count. Each later call
 * feeds the newest probabilities back and throws once more than maxIterations such rounds have
 * run. converge compares the previous and output local and remote prepare-abort probabilities by
 * relative error against the inherited threshold. reset restarts the count between runs.
 */
package ispn_53.rr.probabilities;

import common.exceptions.ProbabilityException;
import common.probabilities.AbstractGenerator;
import common.util.TasUtil;

public class RecursiveGenerator_RR_TPC
      extends AbstractGenerator<ISPN_53_D_TPC_RR_Probabilities> {
   
   private int maxIterations;
   /**
    * Counts rounds since the last null start or reset. It starts at 1 so that the first check
    * compares 1.
    */
   private int currentIteration = 1;

   public void setMaxIterations(int maxIterations) {
      this.maxIterations = maxIterations;
   }

   @Override
   public ISPN_53_D_TPC_RR_Probabilities generateProbabilities(
         ISPN_53_D_TPC_RR_Probabilities oldTas2Probabilities,
         ISPN_53_D_TPC_RR_Probabilities newTas2Probabilities)
         throws ProbabilityException {
      // A null previous value marks the start of a new solve, so the count restarts here as well
      // as in reset.
      if (oldTas2Probabilities == null) {
         currentIteration = 1;
         return new ISPN_53_D_TPC_RR_Probabilities();
      }

      // Post-increment compares the count before raising it. With maxIterations 3, three calls
      // pass with values 1, 2 and 3, and the fourth throws because 4 > 3.
      if (currentIteration++ > maxIterations) {
         throw new ProbabilityException(" Not reaching convergence ");
      }

      return newTas2Probabilities;
   }

   @Override
   public boolean converge(ISPN_53_D_TPC_RR_Probabilities oldProb,
         ISPN_53_D_TPC_RR_Probabilities outProb,
         ISPN_53_D_TPC_RR_Probabilities newProb) {
      double exPrepare = oldProb.getLocalPrepareAbortProbability();
      // The previous value is read through its getter, while the output value is read through the
      // computing accessor.
      double newPrepare = outProb.localPrepareAbortProbability();

      double localR = TasUtil.relErr(exPrepare, newPrepare);

      log.trace("ExLocal " + exPrepare + " newLocal " + newPrepare
            + " distance " + localR);

      double exRemote = oldProb.getRemotePrepareAbortProbability();
      double newRemote = outProb.remotePrepareAbortProbability();

      double remoteR = TasUtil.relErr(exRemote, newRemote);

      log.trace("ExRemote " + exRemote + " newRemote " + newRemote
            + " distance " + remoteR);

      // Both local and remote relative errors must be within the threshold. A single probability
      // still moving keeps the iteration going.
      boolean convergence = ((localR <= convergenceThreshold) && (remoteR <= convergenceThreshold));

      if (convergence) {
         log.trace("Converging!");
      } else
         log.trace("NOT converging yet");

      return convergence;
   }

   @Override
   public void reset() {
      // Restarts the round count so a new solve is not charged for the previous one's iterations.
      currentIteration = 1;
   }
}
