/*
 * Stores the time unit that a generator's lambdas are expressed in, and offers a rescaling helper
 * that subclasses use to convert those lambdas to another unit.
 */
package common.solver.closed.lambda;

import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractLambdaGenerator implements LambdaGenerator{

	/*
	 * Timeunit to which lambdas are expressed
	 */
	private TimeUnit lambdaTimeUnit;
	private static final Log log = LogFactory.getLog(AbstractLambdaGenerator.class);
	
	
	public TimeUnit getLambdaTimeUnit() {
		return lambdaTimeUnit;
	}

	public void setLambdaTimeUnit(TimeUnit lambdaTimeUnit) {
		this.lambdaTimeUnit = lambdaTimeUnit;
	}

	/*
	 * (non-Javadoc)
	 * @see common.solver.closed.lambda.LambdaGenerator#convertLambdas(java.util.concurrent.TimeUnit)
	 */
	public abstract void convertLambdas(TimeUnit to);

	protected double toSolverTimeUnit(double lambda, TimeUnit toConvertTo) {
		// For example, converting from SECONDS to MILLISECONDS gives 1e9/1e6 = 1000, so 5 per
		// second becomes 0.005 per millisecond.
		double convert = (double) lambdaTimeUnit.toNanos(1) / toConvertTo.toNanos(1);
		return lambda / convert;
	}
}
