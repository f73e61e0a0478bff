package common.solver.closed;

import common.input.ServiceTimes;
import common.input.Workload;
import common.result.TasResult;
import common.solver.Solver;

import java.util.concurrent.TimeUnit;

/**
 * Interface for classes embracing the concept of CLOSED solver
 */
public interface ClosedSolver<R extends TasResult, W extends Workload, S extends ServiceTimes> 
		extends Solver<R, W, S>{

	/**
	 * Set an Open solver. The functionality of a closed solver is, in fact, wrapping an open solver
	 * up and launch it with the best load to avoid unstable system.
	 * 
	 * Ideally we should specify an open solver as a solver-type that solves open system. 
	 * @param s
	 */
	public abstract void setOpenSolver(Solver<R,W,S> s);


	/**
	 * Align the timeUnit of Lambdas to be the same as the one specified from the TAS level
	 * @param timeUnit
	 */
	public abstract void setTimeUnit(TimeUnit timeUnit);
}
