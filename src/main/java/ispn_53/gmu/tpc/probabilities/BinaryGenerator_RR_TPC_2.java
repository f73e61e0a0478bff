/*
 * Finds the local and remote prepare-abort probabilities by bisection, each call narrowing a [min,
 * max] bracket per probability and returning its midpoint as the next model input. The brackets
 * are kept in the minP and maxP fields across calls and rebuilt only by reset. Every object built
 * here gets its retry counts from completeFromGranules via the solver helper. Convergence compares
 * the previous guess with the new guess outProb, and each convergence check and search step is
 * logged at info level.
 */
package ispn_53.gmu.tpc.probabilities;

import common.exceptions.ProbabilityException;
import common.probabilities.AbstractGenerator;
import common.util.TasUtil;

import ispn_53.gmu.tpc.solver.Solver_RoA_GMU_TPC_QCCN;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BinaryGenerator_RR_TPC_2 extends AbstractGenerator<ISPN_53_D_TPC_GMU_Probabilities>
{
    private static final double MAXP = 0.99;
    private static final double MINP = 0.0D;

    /**
     * Must be declared before minP and maxP, whose initializers run init and so need helper
     * already assigned.
     */
    private Solver_RoA_GMU_TPC_QCCN helper = new Solver_RoA_GMU_TPC_QCCN();



    private static final Log log = LogFactory.getLog(BinaryGenerator_RR_TPC_2.class);

    /**
     * Bracket bounds, changed in place by binarySearch and replaced by reset.
     */
    private ISPN_53_D_TPC_GMU_Probabilities minP = init(MINP);
    private ISPN_53_D_TPC_GMU_Probabilities maxP = init(MAXP);

    @Override
    public ISPN_53_D_TPC_GMU_Probabilities generateProbabilities(ISPN_53_D_TPC_GMU_Probabilities oldTas2Probabilities, ISPN_53_D_TPC_GMU_Probabilities newTas2Probabilities) throws ProbabilityException {
        // A null previous guess starts a run at zero probabilities without touching the bracket.
        if (oldTas2Probabilities == null) {
            log.trace("Initing probs");
            return init(MINP);
        } else {
            return binarySearch(oldTas2Probabilities, newTas2Probabilities);
        }
    }

    @Override
    public boolean converge(final ISPN_53_D_TPC_GMU_Probabilities oldProb, final ISPN_53_D_TPC_GMU_Probabilities outProb, final ISPN_53_D_TPC_GMU_Probabilities newProb) {
        double oldL = oldProb.getLocalPrepareAbortProbability();
        double oldR = oldProb.getRemotePrepareAbortProbability();
        double newL = outProb.getLocalPrepareAbortProbability();
        double newR = outProb.getRemotePrepareAbortProbability();


        double lE = TasUtil.relErr(oldL, newL);
        double rE = TasUtil.relErr(oldR, newR);

        log.info("LE " + oldL + " vs " + newL + " = " + lE);
        log.info("RE " + oldR + " vs " + newR + "= " + rE);

        // The logged lE and rE pass (old, out) to relErr, while this test passes (out, old).
        return TasUtil.relErr(newL, oldL) <= convergenceThreshold && TasUtil.relErr(newR, oldR) <= convergenceThreshold;
    }

    private ISPN_53_D_TPC_GMU_Probabilities init(double value) {
        ISPN_53_D_TPC_GMU_Probabilities ret = new ISPN_53_D_TPC_GMU_Probabilities();
        ret.setLocalPrepareAbortProbability(value);
        ret.setRemotePrepareAbortProbability(value);
        completeFromGranules(ret);
        return ret;
    }



    /**
     * The next guess depends only on whether the model raised or lowered each value. Example from
     * [0, 0.99]: input 0.2, output 0.3, so min becomes 0.2 and the guess is 0.595; input 0.595,
     * output 0.4, so max becomes 0.595 and the guess is 0.3975.
     */
    private ISPN_53_D_TPC_GMU_Probabilities binarySearch(ISPN_53_D_TPC_GMU_Probabilities inputModelP, ISPN_53_D_TPC_GMU_Probabilities outputModelP) {
        boolean trace = log.isTraceEnabled();

        ISPN_53_D_TPC_GMU_Probabilities toReturnP = new ISPN_53_D_TPC_GMU_Probabilities();

        double inputModelLocalAbort = inputModelP.getLocalPrepareAbortProbability();
        double inputModelRemoteAbort = inputModelP.getRemotePrepareAbortProbability();

        double outputModelLocalAbort = outputModelP.getLocalPrepareAbortProbability();
        double outputModelRemoteAbort = outputModelP.getRemotePrepareAbortProbability();

        double minLocalAbortProb = minP.getLocalPrepareAbortProbability();
        double minRemoteAbortProb = minP.getRemotePrepareAbortProbability();

        double maxLocalAbortProb = maxP.getLocalPrepareAbortProbability();
        double maxRemoteAbortProb = maxP.getRemotePrepareAbortProbability();

        // The out-of-bracket messages inside this block are logged at trace, so they appear only
        // when both info and trace are enabled.
        if (log.isInfoEnabled()) {
            log.info("Binary searching. Input for the model was " + rr(inputModelP) + " output of the model was " + rr(outputModelP)  + " currentMin is "  + rr(minP) + " currentMax is " + rr(maxP));

            if (outputModelLocalAbort < minLocalAbortProb) {
                log.trace("current local is less than the minimum");
            }
            if (outputModelLocalAbort > maxLocalAbortProb) {
                log.trace("current local is more than the maximum");
            }
            if (outputModelRemoteAbort < minRemoteAbortProb) {
                log.trace("current remote is less than the minimum");
            }
            if (outputModelRemoteAbort > maxRemoteAbortProb) {
                log.trace("current remote is more than the maximum");
            }
        }

        double newLocalAbort = 0;
        double newRemoteAbort = 0;


        // Equal input and output mean the guess reproduced itself, so it is kept and the local
        // bracket is left unchanged.
        if (inputModelLocalAbort == outputModelLocalAbort) {
            if (trace)
                log.trace("LocalAbort did not change");
            newLocalAbort = outputModelLocalAbort;
        } else if (inputModelLocalAbort < outputModelLocalAbort) {
            // A rising output puts the answer above the input, which becomes the lower bound.
            minLocalAbortProb = inputModelLocalAbort;
            newLocalAbort = (minLocalAbortProb + maxLocalAbortProb) * 0.5D;
            if (trace)
                log.trace("LocalAbort increased: from " + inputModelLocalAbort + " to " + outputModelLocalAbort + " new min " + minLocalAbortProb + " out local " + newLocalAbort);
        } else {
            // A falling output puts the answer below the input, which becomes the upper bound.
            maxLocalAbortProb = inputModelLocalAbort;
            newLocalAbort = (minLocalAbortProb + maxLocalAbortProb) * 0.5D;
            if (trace)
                log.trace("LocalAbort decreased: from " + inputModelLocalAbort + " to " + outputModelLocalAbort + " new max " + maxLocalAbortProb + " out local " + newLocalAbort);

        }

        // The remote value is bisected on its own bracket with the same three cases, independently
        // of the local one.
        if (inputModelRemoteAbort == outputModelRemoteAbort) {
            newRemoteAbort = outputModelRemoteAbort;
            if (trace)
                log.trace("RemoteAbort did not change");
        } else if (inputModelRemoteAbort < outputModelRemoteAbort) {
            minRemoteAbortProb = inputModelRemoteAbort;
            newRemoteAbort = (minRemoteAbortProb + maxRemoteAbortProb) * 0.5D;
            if (trace)
                log.trace("RemoteAbort increased: from " + inputModelRemoteAbort + " to " + outputModelRemoteAbort + " new min " + minRemoteAbortProb + " out remote " + newRemoteAbort);
        } else {
            maxRemoteAbortProb = inputModelRemoteAbort;
            newRemoteAbort = (minRemoteAbortProb + maxRemoteAbortProb) * 0.5D;
            if (trace)
                log.trace("RemoteAbort decreased: from " + inputModelRemoteAbort + " to " + outputModelRemoteAbort + " new max " + maxRemoteAbortProb + " out remote " + newRemoteAbort);
        }
        // Persist the narrowed bounds for the next call.
        minP.setLocalPrepareAbortProbability(minLocalAbortProb);
        minP.setRemotePrepareAbortProbability(minRemoteAbortProb);
        maxP.setRemotePrepareAbortProbability(maxRemoteAbortProb);
        maxP.setLocalPrepareAbortProbability(maxLocalAbortProb);

        toReturnP.setLocalPrepareAbortProbability(newLocalAbort);
        toReturnP.setRemotePrepareAbortProbability(newRemoteAbort);
        completeFromGranules(toReturnP);
        if (log.isInfoEnabled())  {
            log.info("in " + rr(inputModelP) + " newMin " + rr(minP) + " newMax " +  rr(maxP)  + "outP " + rr(toReturnP));
        }
        return toReturnP;

    }

    /**
     * Formats a probabilities object as "(local  --  remote)" for the log lines.
     */
    private String rr(ISPN_53_D_TPC_GMU_Probabilities t) {
        return "(" + t.getLocalPrepareAbortProbability() + "  --  "  + t.getRemotePrepareAbortProbability() + ")";
    }

    /**
     * Fills the four retry fields from the two probabilities; the local total uses both, so both
     * must be set first.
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
        // Restores the starting bracket [0, 0.99]; generateProbabilities never does this itself.
        minP = init(MINP);
        maxP = init(MAXP);
    }
}
