/*
 * Derives a write transaction's commit probability from three abort probabilities held in the
 * inherited probabilities field; subclasses supply the rest of the result.
 */
package ispn_53.common;

import common.result.AbstractTasResult;

import ispn_53.gmu.probabilities.GMUProbabilities;

public abstract class ISPN_53_D_GMU_ResultImpl<P extends GMUProbabilities> extends AbstractTasResult<P> implements
        ISPN_53_D_GMU_Result<P> {

    @Override
    public double writeCommitProbability() {
        double ea  = probabilities.encounterTimeEarlyAbortProbability();
        double pa  = probabilities.remotePrepareAbortProbability();
        double lpa = probabilities.localPrepareAbortProbability();

        // Each factor is the chance of escaping one abort cause, treated as independent: ea=0.1,
        // lpa=0.2, pa=0.5 gives 0.9*0.8*0.5=0.36.
        return (1-ea)*(1-lpa)*(1-pa);
    }

}
