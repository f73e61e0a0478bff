package common.solver;

import common.exceptions.TasException;
import common.input.Times;
import common.input.Workload;
import common.result.Result;

/**
 * Classes implementing this interface are actual solvers
 */
public interface Solver<R extends Result, W extends Workload, S extends Times> {

	/**
	 * Method to solve a model
	 * @param workload The workload of the model to solve
	 * @param serviceTimes The service times of the model to solve
	 * @return A Result object specific of the type of solutions to the input model
	 * @throws TasException 
	 */
	public abstract R solve(W workload, S serviceTimes) throws TasException;
}
