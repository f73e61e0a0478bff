package common.probabilities;

/**
 * Contract for the probabilities calculated by the solutions.
 */
public interface Probabilities {
    /**
     * Each implementation defines what makes its values unstable; TasProbabilityImpl tests its two
     * overall probabilities for NaN.
     */
    boolean isUnstable();
}
