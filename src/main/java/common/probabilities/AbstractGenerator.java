/*
 * Gives Generator implementations a convergence threshold field, which stays 0.0 until set, with
 * final accessors that subclasses cannot override.
 */
package common.probabilities;

public abstract class AbstractGenerator<P extends Probabilities> implements Generator<P> {

    protected double convergenceThreshold;

    public final double getConvergenceThreshold() {
        return convergenceThreshold;
    }

    public final void setConvergenceThreshold(double convergenceThreshold) {
        this.convergenceThreshold = convergenceThreshold;
    }
}
