/*
 * Finds the local and remote prepare-abort probabilities by bisection across repeated model runs.
 * Each call compares the guess fed to the model with the value the model returned, narrows that
 * probability's [min, max] bracket, and returns the midpoint as the next guess. The brackets live
 * in the minP and maxP fields and carry over between calls until reset rebuilds them. Every object
 * built here passes through completeFromGranules, which fills in retry counts from the two
 * probabilities using the solver helper.
 */
package ispn_53.gmu.tpc.probabilities;

import common.exceptions.ProbabilityException;
import common.probabilities.AbstractGenerator;
import common.util.TasUtil;

import ispn_53.gmu.tpc.solver.Solver_RoA_GMU_TPC_QCCN;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BinaryGenerator_RR_TPC extends AbstractGenerator<ISPN_53_D_TPC_GMU_Probabilities>
{
    /**
     * Starting upper bound of the bracket for both probabilities.
     */
    private static final double MAXP = 0.99;
    private static final double MINP = 0.0D;

    /**
     * Must stay above minP and maxP: their initializers call init, which uses helper, and Java
     * runs field initializers in textual order, so declaring it later would leave helper null
     * during construction.
     */
    private Solver_RoA_GMU_TPC_QCCN helper = new Solver_RoA_GMU_TPC_QCCN();



    private static final Log log = LogFactory.getLog(BinaryGenerator_RR_TPC.class);

    /**
     * Current lower and upper bounds of the brackets, changed in place by binarySearch and
     * replaced by reset.
     */
    private ISPN_53_D_TPC_GMU_Probabilities minP = init(MINP);
    private ISPN_53_D_TPC_GMU_Probabilities maxP = init(MAXP);

    @Override
    public ISPN_53_D_TPC_GMU_Probabilities generateProbabilities(ISPN_53_D_TPC_GMU_Probabilities oldTas2Probabilities, ISPN_53_D_TPC_GMU_Probabilities newTas2Probabilities) throws ProbabilityException {
        // A null previous guess starts a run from zero probabilities; the bracket is not reset
        // here, so leftover bounds from an earlier run stay in effect unless reset was called.
        if (oldTas2Probabilities == null) {
            log.trace("Initing probs");
            return init(MINP);
        } else {
            return binarySearch(oldTas2Probabilities, newTas2Probabilities);
        }
    }

    @Override
    public boolean converge(ISPN_53_D_TPC_GMU_Probabilities oldProb, ISPN_53_D_TPC_GMU_Probabilities outProb, ISPN_53_D_TPC_GMU_Probabilities newProb) {
        // Converged when both probabilities of the model output newProb lie within
        // convergenceThreshold relative error of the guess oldProb; outProb is not read.
        double oldL = oldProb.getLocalPrepareAbortProbability();
        double oldR = oldProb.getRemotePrepareAbortProbability();
        double newL = newProb.getLocalPrepareAbortProbability();
        double newR = newProb.getRemotePrepareAbortProbability();

        return TasUtil.relErr(oldL, newL) <= convergenceThreshold && TasUtil.relErr(oldR, newR) <= convergenceThreshold;
    }

    private ISPN_53_D_TPC_GMU_Probabilities init(double value) {
        ISPN_53_D_TPC_GMU_Probabilities ret = new ISPN_53_D_TPC_GMU_Probabilities();
        ret.setLocalPrepareAbortProbability(value);
        ret.setRemotePrepareAbortProbability(value);
        completeFromGranules(ret);
        return ret;
    }



    /**
     * Only the direction in which the model moved a value matters, not how far. Example from the
     * bracket [0, 0.99]: guess 0.2, model returns 0.3, so min becomes 0.2 and the next guess is
     * (0.2 + 0.99) / 2 = 0.595; if the model then returns 0.4, max becomes 0.595 and the guess is
     * (0.2 + 0.595) / 2 = 0.3975.
     */
    private ISPN_53_D_TPC_GMU_Probabilities binarySearch(ISPN_53_D_TPC_GMU_Probabilities oldP, ISPN_53_D_TPC_GMU_Probabilities newP) {
        boolean trace = log.isTraceEnabled();
        if (trace) {
            log.trace("Binary searching. Input for the model was " + oldP + " output of the model was " + newP + " currentMin is " + minP.toString() + " currentMax is " + maxP);
        }
        ISPN_53_D_TPC_GMU_Probabilities outP = new ISPN_53_D_TPC_GMU_Probabilities();
        double oldLocalAbort = oldP.getLocalPrepareAbortProbability();
        double oldRemoteAbort = oldP.getRemotePrepareAbortProbability();

        double currentLocalAbortProb = newP.getLocalPrepareAbortProbability();
        double currentRemoteAbortProb = newP.getRemotePrepareAbortProbability();

        double minLocalAbortProb = minP.getLocalPrepareAbortProbability();
        double minRemoteAbortProb = minP.getRemotePrepareAbortProbability();

        double maxLocalAbortProb = maxP.getLocalPrepareAbortProbability();
        double maxRemoteAbortProb = maxP.getRemotePrepareAbortProbability();

        double newLocalAbort = 0;
        double newRemoteAbort = 0;


        // Exact equality means the guess reproduced itself, so the model value passes through and
        // the local bracket is left as it was.
        if (oldLocalAbort == currentLocalAbortProb) {
            if (trace)
                log.trace("LocalAbort did not change");
            newLocalAbort = currentLocalAbortProb;
        } else if (oldLocalAbort < currentLocalAbortProb) {
            // The model raised the value, so the answer is taken to lie above the guess and the
            // guess becomes the new lower bound.
            minLocalAbortProb = oldLocalAbort;
            newLocalAbort = (minLocalAbortProb + maxLocalAbortProb) * 0.5D;
            if (trace)
                log.trace("LocalAbort increased: from " + oldLocalAbort + " to " + currentLocalAbortProb + " new min " + minLocalAbortProb + " out local " + newLocalAbort);
        } else {
            // The model lowered the value, so the guess becomes the new upper bound.
            maxLocalAbortProb = oldLocalAbort;
            newLocalAbort = (minLocalAbortProb + maxLocalAbortProb) * 0.5D;
            if (trace)
                log.trace("LocalAbort decreased: from " + oldLocalAbort + " to " + currentLocalAbortProb + " new min " + minLocalAbortProb + " out local " + newLocalAbort);

        }

        // The remote probability is bisected on its own bracket with the same three cases,
        // independently of the local result.
        if (oldRemoteAbort == currentRemoteAbortProb) {
            newRemoteAbort = currentRemoteAbortProb;
            if (trace)
                log.trace("RemoteAbort did not change");
        } else if (oldRemoteAbort < currentRemoteAbortProb) {
            minRemoteAbortProb = oldRemoteAbort;
            newRemoteAbort = (minRemoteAbortProb + maxRemoteAbortProb) * 0.5D;
            if (trace)
                log.trace("RemoteAbort increased: from " + oldRemoteAbort + " to " + currentRemoteAbortProb + " new min " + minRemoteAbortProb + " out local " + newRemoteAbort);
        } else {
            maxRemoteAbortProb = oldRemoteAbort;
            newRemoteAbort = (minRemoteAbortProb + maxRemoteAbortProb) * 0.5D;
            if (trace)
                log.trace("RemoteAbort decreased: from " + oldRemoteAbort + " to " + currentRemoteAbortProb + " new min " + minRemoteAbortProb + " out local " + newRemoteAbort);
        }
        // Store the narrowed bounds so the next call continues from them rather than from the
        // starting bracket.
        minP.setLocalPrepareAbortProbability(minLocalAbortProb);
        minP.setRemotePrepareAbortProbability(minRemoteAbortProb);
        maxP.setRemotePrepareAbortProbability(maxRemoteAbortProb);
        maxP.setLocalPrepareAbortProbability(maxLocalAbortProb);

        outP.setLocalPrepareAbortProbability(newLocalAbort);
        outP.setRemotePrepareAbortProbability(newRemoteAbort);
        // Retry counts are derived only after both probabilities are set, since they depend on
        // them.
        completeFromGranules(outP);
        if (trace)
            log.trace("in " + oldP.toString() + " newMin " + minP.toString() + " newMax " + maxP + "outP " + outP.toString());
        return outP;

    }

    /**
     * Derives the four retry fields from the two probabilities; the local total needs both l and
     * r, so both setters must run before this is called.
     */
    private void completeFromGranules(ISPN_53_D_TPC_GMU_Probabilities prob) {
        double l = prob.getLocalPrepareAbortProbability();
        double r = prob.getRemotePrepareAbortProbability();
        prob.setNumRetriesUponLocalAbort(helper.numRetriesUponLocalAbort(l));
        prob.setNumRetriesUponRemoteAbort(helper.numRetriesUponRemoteAbort(r));
        prob.setTotalLocalAbortRetries(helper.totalLocalAbortRetries(l, r));
        prob.setTotalRemoteAbortRetries(helper.totalRemoteAbortRetries(r));
    }

    @Override
    public void reset() {
        // Replaces the bracket with fresh [0, 0.99] objects; call between separate searches, since
        // generateProbabilities does not do it.
        minP = init(MINP);
        maxP = init(MAXP);
    }
}
