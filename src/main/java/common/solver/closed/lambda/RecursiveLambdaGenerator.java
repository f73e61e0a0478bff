package common.solver.closed.lambda;

import common.exceptions.TasException;
import common.util.TasUtil;

import java.util.concurrent.TimeUnit;

/**
 * Feeds the output throughput back as the next input lambda, starting from initLambda.
 */
public class RecursiveLambdaGenerator extends AbstractLambdaGenerator {

	private double initLambda;

	/**
	 * Counted down on each new lambda; the call that finds it at 0 throws.
	 */
	protected int maxIterations;

	public void setInitLambda(double initLambda) {
		this.initLambda = initLambda;
	}

	public void setMaxIterations(int maxIterations) {
		this.maxIterations = maxIterations;
	}

	@Override
	public double getNewLambda(double in, double out) throws TasException {
		if (maxIterations-- == 0)
			throw new TasException("Recursion is not converging");
		return out;
	}

	@Override
	public double initLambda() {
		return initLambda;
	}

	@Override
	public boolean converge(double in, double out, double newLambda, double threshold) {
		return TasUtil.relErr(in, out) <= threshold;
	}

	@Override
	public void convertLambdas(TimeUnit to) {
		initLambda = toSolverTimeUnit(initLambda, to);
		setLambdaTimeUnit(to);
	}
}
