/*
 * Drives a plain fixed-point iteration: each call returns the model's last output unchanged as the
 * next input and counts the calls. Once the count passes maxIterations it throws, so
 * setMaxIterations must be set before use. Convergence requires the early, local and remote
 * probabilities to all move by no more than the threshold between guesses. log and
 * convergenceThreshold come from the superclass.
 */
package ispn_53.gmu.tpc.probabilities;

import common.exceptions.ProbabilityException;
import common.probabilities.AbstractGenerator;
import common.util.TasUtil;

public class RecursiveGenerator_GMU_TPC extends AbstractGenerator<ISPN_53_D_TPC_GMU_Probabilities> {

    /**
     * Defaults to 0, which makes the first non-null call throw.
     */
    private int maxIterations;

    private int currentIteration = 1;

    public void setMaxIterations(int maxIterations) {
        this.maxIterations = maxIterations;
    }

    @Override
    public ISPN_53_D_TPC_GMU_Probabilities generateProbabilities(ISPN_53_D_TPC_GMU_Probabilities oldP, ISPN_53_D_TPC_GMU_Probabilities newP) throws ProbabilityException {
        if (oldP == null) {
            // A null previous value starts a new run, so the count restarts and an all-default
            // probabilities object is returned.
            currentIteration = 1;
            return new ISPN_53_D_TPC_GMU_Probabilities();
        } else {
            // Post-increment: with maxIterations 3, the count goes 1, 2, 3 through three calls,
            // and the fourth sees 4 > 3 and throws.
            if (currentIteration++ > maxIterations)
                throw new ProbabilityException(" Not reaching convergence ");
            return newP;
        }
    }

    @Override
    public boolean converge(ISPN_53_D_TPC_GMU_Probabilities oldProb, ISPN_53_D_TPC_GMU_Probabilities outProb, ISPN_53_D_TPC_GMU_Probabilities newProb) {

        boolean trace = log.isTraceEnabled();

        // Compares the guess fed to the model (oldProb) with the next guess (outProb); newProb is
        // not read.
        double exEarly = oldProb.encounterTimeEarlyAbortProbability();
        double newEarly = outProb.encounterTimeEarlyAbortProbability();

        double earlyR = TasUtil.relErr(exEarly, newEarly);

        double exPrepare = oldProb.getLocalPrepareAbortProbability();
        double newPrepare = outProb.getLocalPrepareAbortProbability();

        double localR = TasUtil.relErr(exPrepare, newPrepare);

        double exRemote = oldProb.getRemotePrepareAbortProbability();
        double newRemote = outProb.getRemotePrepareAbortProbability();

        double remoteR = TasUtil.relErr(exRemote, newRemote);

        // All three relative errors must be within convergenceThreshold; any one alone blocks
        // convergence.
        boolean convergence = earlyR <= convergenceThreshold && localR <= convergenceThreshold && remoteR <= convergenceThreshold;

        if (trace) {
            log.trace("ExEarly " + exEarly + " newEarly " + newEarly + " distance " + earlyR);
            log.trace("ExLocal " + exPrepare + " newLocal " + newPrepare + " distance " +localR);
            log.trace("ExRemote " + exRemote + " newRemote " + newRemote + " distance " + remoteR);
            if (convergence)
                log.trace("Converging!");
            else
                log.trace("NOT converging yet");
        }

        return convergence;
    }

    @Override
    public void reset() {
        // Same restart as a null previous value, without building a new object.
        currentIteration = 1;
    }

}
