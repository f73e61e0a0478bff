/*
 * Drives a fixed-point iteration over PB probabilities. generateProbabilities starts from a
 * default set when there is no previous one, and otherwise passes the newest set through while
 * counting iterations. converge decides when three aggregate abort probabilities have settled.
 * setMaxIterations must be called before iterating, since the limit defaults to 0.
 */
package ispn_53.gmu.pb.probabilities;

import common.exceptions.ProbabilityException;
import common.probabilities.AbstractGenerator;
import common.util.TasUtil;

public class RecursiveGenerator_GMU_PB extends AbstractGenerator<Probabilities_GMU_PB_Impl> {

   private int maxIterations;
   private int currentIteration = 1;

   public void setMaxIterations(int maxIterations) {
      this.maxIterations = maxIterations;
   }

   @Override
   public Probabilities_GMU_PB_Impl generateProbabilities(Probabilities_GMU_PB_Impl oldP, Probabilities_GMU_PB_Impl newP) throws ProbabilityException {
      // A null old set marks a fresh run, so the counter restarts and a default set from the
      // no-argument constructor seeds the iteration.
      if (oldP == null) {
         currentIteration = 1;
         return new Probabilities_GMU_PB_Impl();
      }
      // The post-increment compares before counting. With maxIterations 3, calls see 1, 2 and 3
      // and pass, while the fourth sees 4 and throws. With the default 0, the first call already
      // throws.
      if (currentIteration++ > maxIterations) {
         throw new ProbabilityException(" Not reaching convergence ");
      }
      return newP;
   }

   @Override
   public boolean converge(Probabilities_GMU_PB_Impl oldProb, Probabilities_GMU_PB_Impl current, Probabilities_GMU_PB_Impl newProb) {
      double exEarly = oldProb.encounterTimeEarlyAbortProbability();
      double newEarly = current.encounterTimeEarlyAbortProbability();
      double earlyR = TasUtil.relErr(exEarly, newEarly);
      log.trace("ExEarly " + exEarly + " newEarly " + newEarly + " distance " + earlyR);

      double exPrepare = oldProb.getLocalPrepareAbortProbability();
      double newPrepare = current.getLocalPrepareAbortProbability();
      double localR = TasUtil.relErr(exPrepare, newPrepare);

      log.trace("ExLocal " + exPrepare + " newLocal " + newPrepare + " distance " + localR);

      double exRemote = oldProb.getRemotePrepareAbortProbability();
      double newRemote = current.getRemotePrepareAbortProbability();
      double remoteR = TasUtil.relErr(exRemote, newRemote);

      log.trace("ExRemote " + exRemote + " newRemote " + newRemote + " distance " + remoteR);

      // All three relative errors must be within convergenceThreshold; any single one above it
      // keeps the iteration going.
      boolean convergence = earlyR <= convergenceThreshold && localR <= convergenceThreshold && remoteR <= convergenceThreshold;

      if (convergence)
         log.trace("Converging!");
      else
         log.trace("NOT converging yet");
      return convergence;
   }

   @Override
   public void reset() {
      currentIteration = 1;
   }
}
