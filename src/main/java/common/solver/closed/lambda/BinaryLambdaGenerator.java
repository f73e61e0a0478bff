package common.solver.closed.lambda;

import common.util.TasUtil;

import java.util.concurrent.TimeUnit;

/**
 * Bisects between minLambda and maxLambda: an output at least as high as the input raises the
 * lower bound to the input, otherwise the input becomes the upper bound.
 */
public class BinaryLambdaGenerator extends AbstractLambdaGenerator {

	private double minLambda;
	private double maxLambda;

	public void setMinLambda(double minLambda) {
		this.minLambda = minLambda;
	}

	public void setMaxLambda(double maxLambda) {
		this.maxLambda = maxLambda;
	}

	@Override
	public double getNewLambda(double in, double out) {
		if (out >= in)
			minLambda = in;
		else
			maxLambda = in;
		return initLambda();
	}

	/**
	 * The midpoint of the current bounds.
	 */
	@Override
	public double initLambda() {
		return (minLambda + maxLambda) * 0.5;
	}

	/**
	 * In and out agree, or the bounds have closed in on each other.
	 */
	@Override
	public boolean converge(double in, double out, double newLambda, double threshold) {
		return TasUtil.relErr(in, out) <= threshold || TasUtil.relErr(maxLambda, minLambda) <= threshold;
	}

	@Override
	public void convertLambdas(TimeUnit to) {
		minLambda = toSolverTimeUnit(minLambda, to);
		maxLambda = toSolverTimeUnit(maxLambda, to);
		setLambdaTimeUnit(to);
	}
}
