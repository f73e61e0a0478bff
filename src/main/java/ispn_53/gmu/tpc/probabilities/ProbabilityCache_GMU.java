/*
 * Stores local prepare-abort, remote prepare-abort and early-abort values per count i, addressed
 * from 1. Slots start at -1 to mark them empty. Lookups report a hit only when ENABLED is true, so
 * while it is false every has-method returns false.
 */
package ispn_53.gmu.tpc.probabilities;

public class ProbabilityCache_GMU {
    private double[] localPrepareAbort;
    private double[] remotePrepareAbort;
    private double[] earlyAbort;

    /**
     * Gates every has-method; with false, stored values are still written but never reported as
     * present.
     */
    private static final boolean ENABLED = false;

    private static final int MAX_N = 1000;

    /**
     * Marks an empty slot; real values are probabilities, so the has-methods treat any value ≥ 0
     * as filled.
     */
    private static final double NOT_INIT = -1;

    static {
        // Runs once, when the class is first initialized.
        System.out.println("Probability caching disabled");
    }

    /**
     * Leaves the arrays null, so any accessor on an object built this way would throw.
     */
    private ProbabilityCache_GMU() {

    }

    public ProbabilityCache_GMU(int num) {
        init(num);
    }


    private void init(int num) {
        localPrepareAbort = new double[num];
        remotePrepareAbort = new double[num];
        earlyAbort = new double[num];
        for (int i = 0; i < num; i++) {
            localPrepareAbort[i] = NOT_INIT;
            remotePrepareAbort[i] = NOT_INIT;
            earlyAbort[i] = NOT_INIT;
        }
    }

    /**
     * Index counts from 1, so valid i is 1 to num; i = 0 throws ArrayIndexOutOfBoundsException.
     */
    public void setEarlyAbort(int i, double v) {
        earlyAbort[i - 1] = v;
    }

    public void setLocalAbort(int i, double v) {
        localPrepareAbort[i - 1] = v;
    }

    public void setRemoteAbort(int i, double v) {
        remotePrepareAbort[i - 1] = v;
    }

    public boolean hasEarlyAbort(int i) {
        return ENABLED && earlyAbort[i - 1] >= 0;
    }

    public boolean hasLocalAbort(int i) {
        return ENABLED && localPrepareAbort[i - 1] >= 0;
    }

    public boolean hasRemoteAbort(int i) {
        return ENABLED && remotePrepareAbort[i - 1] >= 0;
    }

    /**
     * Returns -1 for a slot never set; callers check the matching has-method first.
     */
    public double getLocalAbort(int i) {
        return localPrepareAbort[i - 1];
    }

    public double getRemoteAbort(int i) {
        return remotePrepareAbort[i - 1];
    }

    public double getEarlyAbort(int i) {
        return earlyAbort[i - 1];
    }
}
