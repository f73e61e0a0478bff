package common.solver.closed.lambda;

import java.util.concurrent.TimeUnit;

/**
 * Raises lambda by a fixed step from initLambda until the output no longer exceeds the input by
 * more than the threshold. The closed solver uses it as its last resort.
 */
public class IterativeLambdaGenerator extends AbstractLambdaGenerator {

	private double initLambda;
	private double step;

	public void setInitLambda(double initLambda) {
		this.initLambda = initLambda;
	}

	public void setStep(double step) {
		this.step = step;
	}

	@Override
	public double getNewLambda(double in, double out) {
		return in + step;
	}

	@Override
	public double initLambda() {
		return initLambda;
	}

	@Override
	public boolean converge(double in, double out, double newLambda, double threshold) {
		return out - in <= threshold * in;
	}

	@Override
	public void convertLambdas(TimeUnit to) {
		initLambda = toSolverTimeUnit(initLambda, to);
		step = toSolverTimeUnit(step, to);
		setLambdaTimeUnit(to);
	}
}
