/*
 * Adds to the solver contract a solve variant that also takes a probabilities object of the same
 * type that parameterizes the returned result.
 */
package common.solver;

import common.exceptions.TasException;
import common.input.Times;
import common.input.Workload;
import common.probabilities.Probabilities;
import common.result.Result;

public interface ProbabilityAwareSolver<
	R extends Result<P>,
	W extends Workload,
	S extends Times, P extends Probabilities> extends Solver<R, W, S> {
	
	public abstract R solve(W workload, S serviceTimes, P probabilities) throws TasException;

}
