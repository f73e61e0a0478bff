package common.solver.closed.lambda;

import common.exceptions.TasException;

/**
 * Recursive lambda generator that damps each new lambda by a discount factor.
 *
 */
public class PrudentRecursiveLambdaGenerator extends RecursiveLambdaGenerator {

	private double discountFactor = 0.5;
	
	public void setDiscountFactor(double discountFactor) {
		this.discountFactor = discountFactor;
	}
	@Override
	public double getNewLambda(double in, double out) throws TasException {
		// Post-decrement means the check sees the value before it is decremented: with n left, the
		// call after n more calls throws.
		if (maxIterations-- == 0)
			throw new TasException("Recursion is not converging");
		// With the default factor 0.5 this is the mean: in 10 and out 6 give 8.
		return (in + out) * discountFactor;
	}
}
