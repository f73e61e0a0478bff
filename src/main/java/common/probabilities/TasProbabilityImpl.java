/*
 * Holds one transaction class's abort figures as plain fields that are filled through setters and
 * read back through the TasProbabilities methods. Most of those methods are direct field reads;
 * commitProbability and coherenceProbability are instead derived from the two scalar prepare abort
 * probabilities. Per-time abort probabilities live in two arrays sized at construction and
 * addressed from 1, so the first slot is time 1. Stability depends only on whether either scalar
 * prepare probability is NaN.
 */
package common.probabilities;

import java.util.Arrays;

/**
 * This class contains abort probabilities for a single transaction class, as calculated by the different solvers.
 */
public class TasProbabilityImpl implements TasProbabilities {
    /**
     * Default array length for the no-argument constructor, so valid time values run from 1 to
     * 10000.
     */
    protected static final int NUM_MAX_ABORTABLE_OPS = 10000;

    // per-time abort probabilities, indexed from 1 by the accessors
    private double[] localPrepareAbort;
    private double[] remotePrepareAbort;

    private double numRetriesUponLocalAbort;
    private double numRetriesUponRemoteAbort;

    private double totalLocalAbortRetries;
    private double totalRemoteAbortRetries;

    private double localPrepareAbortProbability;
    private double remotePrepareAbortProbability;

    /**
     * Both arrays start filled with 0.0, so any time slot never set reads as probability zero.
     */
    public TasProbabilityImpl() {
        localPrepareAbort = new double[NUM_MAX_ABORTABLE_OPS];
        remotePrepareAbort = new double[NUM_MAX_ABORTABLE_OPS];
    }

    /**
     * Sizes both arrays to value, so value 5 allows times 1 to 5. A value of 0 makes every
     * per-time access throw ArrayIndexOutOfBoundsException, and a negative value throws
     * NegativeArraySizeException here.
     */
    public TasProbabilityImpl(int value) {
        localPrepareAbort = new double[value];
        remotePrepareAbort = new double[value];
    }

    /**
     * @return the local prepare abort probability for a transaction
     */
    @Override
    public double localPrepareAbortProbability() {
        return localPrepareAbortProbability;
    }

    /**
     * @return the remote prepare abort probability for a transaction
     */
    @Override
    public double localOkRemoteAbortProbability() {
        // Reads the same remotePrepareAbortProbability field as remotePrepareAbortProbability(),
        // so the two methods always return the same number.
        return remotePrepareAbortProbability;
    }

    @Override
    public double localPrepareTimeAbortProbability(int time) {
        // Shifts the 1-based time to an array index, so time 1 reads index 0; time 0 or a time
        // past the array length throws ArrayIndexOutOfBoundsException.
        return localPrepareAbort[time - 1];
    }

    @Override
    public double remotePrepareTimeAbortProbability(int time) {
        return remotePrepareAbort[time - 1];
    }

    @Override
    public double numRetriesUponLocalAbort() {
        return numRetriesUponLocalAbort;
    }

    @Override
    public double numRetriesUponRemoteAbort() {
        return numRetriesUponRemoteAbort;
    }

    @Override
    public double totalLocalAbortRetries() {
        return totalLocalAbortRetries;
    }

    @Override
    public double totalRemoteAbortRetries() {
        return totalRemoteAbortRetries;
    }

    public double getNumRetriesUponLocalAbort() {
        return numRetriesUponLocalAbort;
    }

    public void setNumRetriesUponLocalAbort(double numRetriesUponLocalAbort) {
        this.numRetriesUponLocalAbort = numRetriesUponLocalAbort;
    }

    public double getNumRetriesUponRemoteAbort() {
        return numRetriesUponRemoteAbort;
    }

    public void setNumRetriesUponRemoteAbort(double numRetriesUponRemoteAbort) {
        this.numRetriesUponRemoteAbort = numRetriesUponRemoteAbort;
    }

    public double getTotalLocalAbortRetries() {
        return totalLocalAbortRetries;
    }

    public void setTotalLocalAbortRetries(double totalLocalAbortRetries) {
        this.totalLocalAbortRetries = totalLocalAbortRetries;
    }

    public double getTotalRemoteAbortRetries() {
        return totalRemoteAbortRetries;
    }

    public void setTotalRemoteAbortRetries(double totalRemoteAbortRetries) {
        this.totalRemoteAbortRetries = totalRemoteAbortRetries;
    }

    public double getLocalPrepareAbortProbability() {
        return localPrepareAbortProbability;
    }

    public void setLocalPrepareAbortProbability(double localPrepareAbortProbability) {
        this.localPrepareAbortProbability = localPrepareAbortProbability;
    }

    public double getRemotePrepareAbortProbability() {
        return remotePrepareAbortProbability;
    }

    public void setRemotePrepareAbortProbability(double remotePrepareAbortProbability) {
        this.remotePrepareAbortProbability = remotePrepareAbortProbability;
    }

    public void setLocalPrepareAbort(int i, double v) {
        // Uses the same 1-based position as the per-time getters, so a value stored by
        // setLocalPrepareAbort(3, v) is read back by localPrepareTimeAbortProbability(3).
        this.localPrepareAbort[i - 1] = v;
    }

    public void setRemotePrepareAbort(int i, double v) {
        this.remotePrepareAbort[i - 1] = v;
    }

    @Override
    public double coherenceProbability() {
        // Probability that the remote prepare does not abort; for example, a remote value of 0.2
        // gives 0.8.
        return 1 - remotePrepareAbortProbability();
    }

    @Override
    public double remotePrepareAbortProbability() {
        return remotePrepareAbortProbability;
    }

    @Override
    public double commitProbability() {
        // Multiplies the two survival chances as if the aborts were independent: local 0.1 and
        // remote 0.2 give 0.9 * 0.8 = 0.72. A NaN in either field makes the result NaN.
        return (1 - localPrepareAbortProbability()) * (1 - remotePrepareAbortProbability());
    }

    /****************************************************
     * Unstable probabilities if any value is NaN *
     ****************************************************/
    @Override
    public boolean isUnstable() {
        // Boxes to Double because Double.equals compares bit patterns and so treats NaN as equal
        // to NaN, whereas a primitive == test against NaN is always false. Only the two scalar
        // probabilities are checked, not the per-time arrays or the retry figures.
        return new Double(localPrepareAbortProbability).equals(Double.NaN) || new Double(remotePrepareAbortProbability).equals(Double.NaN);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TasProbabilityImpl{");
        // Prints every array element, so with the default constructor each array adds 10000 values
        // to the string.
        sb.append("localPrepareAbort=").append(Arrays.toString(localPrepareAbort));
        sb.append(", remotePrepareAbort=").append(Arrays.toString(remotePrepareAbort));
        sb.append(", numRetriesUponLocalAbort=").append(numRetriesUponLocalAbort);
        sb.append(", numRetriesUponRemoteAbort=").append(numRetriesUponRemoteAbort);
        sb.append(", totalLocalAbortRetries=").append(totalLocalAbortRetries);
        sb.append(", totalRemoteAbortRetries=").append(totalRemoteAbortRetries);
        sb.append(", localPrepareAbortProbability=").append(localPrepareAbortProbability);
        sb.append(", remotePrepareAbortProbability=").append(remotePrepareAbortProbability);
        sb.append('}');
        return sb.toString();
    }
}
