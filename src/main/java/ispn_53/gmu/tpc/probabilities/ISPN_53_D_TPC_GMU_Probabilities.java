/*
 * Holds one set of abort and commit probabilities for the model. On top of the inherited
 * prepare-abort values it adds an early-abort probability, per-operation early-abort values, and
 * early-abort retry counts. The commit probability is scaled by the chance of not aborting early.
 */
package ispn_53.gmu.tpc.probabilities;

import common.probabilities.TasProbabilityImpl;

import ispn_53.gmu.probabilities.GMUProbabilities;

public class ISPN_53_D_TPC_GMU_Probabilities extends TasProbabilityImpl implements GMUProbabilities {


    /**
     * Per-operation values, addressed from 1, so index i is stored at i - 1 and index 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    private double[] encounterTimeAbort;

    private double numRetriesUponEarlyAbort;

    private double totalEarlyAbortRetries;

    private double encounterTimeEarlyAbortProbability;




    public ISPN_53_D_TPC_GMU_Probabilities() {
        // Sized by the inherited NUM_MAX_ABORTABLE_OPS; the int constructor passes its size to the
        // superclass and uses it here too.
        this.encounterTimeAbort = new double[NUM_MAX_ABORTABLE_OPS];
    }

    public ISPN_53_D_TPC_GMU_Probabilities(int size) {
        super(size);
        this.encounterTimeAbort = new double[size];
    }

    @Override
    public double encounterTimeEarlyAbortProbability() {
        return encounterTimeEarlyAbortProbability;
    }

    @Override
    public double commitProbability() {
        // A transaction commits only if it avoids an early abort and then commits per the
        // superclass. Example: early abort 0.1 and inherited commit 0.8 give 0.9 × 0.8 = 0.72.
        return (1 - encounterTimeEarlyAbortProbability) * super.commitProbability();
    }

    @Override
    public double encounterTimeEarlyAbortProbability(int index) {
        // Index counts from 1.
        return encounterTimeAbort[index - 1];
    }

    @Override
    public double numRetriesUponEarlyAbort() {
        return numRetriesUponEarlyAbort;
    }

    @Override
    public double totalEarlyAbortRetries() {
        return totalEarlyAbortRetries;
    }



    public double getNumRetriesUponEarlyAbort() {
        return numRetriesUponEarlyAbort;
    }

    public void setNumRetriesUponEarlyAbort(double numRetriesUponEarlyAbort) {
        this.numRetriesUponEarlyAbort = numRetriesUponEarlyAbort;
    }

    public double getTotalEarlyAbortRetries() {
        return totalEarlyAbortRetries;
    }

    public void setTotalEarlyAbortRetries(double totalEarlyAbortRetries) {
        this.totalEarlyAbortRetries = totalEarlyAbortRetries;
    }

    public double getEncounterTimeEarlyAbortProbability() {
        return encounterTimeEarlyAbortProbability;
    }

    public void setEncounterTimeEarlyAbortProbability(double encounterTimeEarlyAbortProbability) {
        this.encounterTimeEarlyAbortProbability = encounterTimeEarlyAbortProbability;
    }

    /**
     * Index counts from 1, matching encounterTimeEarlyAbortProbability(int).
     */
    public void setEncounterTimeAbortProb(int index, double value) {
        this.encounterTimeAbort[index - 1] = value;
    }



    @Override
    public String toString() {
        return "encounterTimeEarlyAbortProbability=" + encounterTimeEarlyAbortProbability +
                ", localPrepareAbortProbability=" + localPrepareAbortProbability() +
                ", localOkRemoteAbortProbability=" + remotePrepareAbortProbability() +
                '}';
    }
}
