/*
 * Wraps an open solver and uses it for a closed system by searching for an input lambda whose
 * computed throughput matches it. solve tries the generators of the configured stack in order. For
 * each one, solveWithLambdaGenerator sets the workload's lambda, solves the open model and feeds
 * the throughput back to the generator, repeating until the generator reports convergence. A
 * failing solve, or a CPU utilization above the cut point, marks that lambda unstable.
 * setClosedSolverConfig must be called before solve or setTimeUnit, and the workload's lambda is
 * changed in place.
 */
package common.solver.closed;

import common.config.ClosedSolverConfig;
import common.exceptions.ClosedSolverTasException;
import common.exceptions.TasException;
import common.input.ServiceTimes;
import common.input.Workload;
import common.result.TasResult;
import common.solver.Solver;
import common.solver.closed.lambda.IterativeLambdaGenerator;
import common.solver.closed.lambda.LambdaGenerator;
import common.solver.closed.lambda.LambdaGeneratorStack;
import common.util.TasUtil;

import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import xml.DXmlParser;

public class AbstractClosedSolver<R extends TasResult, W extends Workload, S extends ServiceTimes>
		implements ClosedSolver<R,W,S>{

	private static final Log log = LogFactory.getLog(AbstractClosedSolver.class);
	/**
	 * Read once when the class loads, so turning on trace logging later does not enable these
	 * messages.
	 */
	private static final boolean trace = log.isTraceEnabled();
	
	/* The real solving engine */
	protected Solver<R, W, S> openSolver;

	protected ClosedSolverConfig closedSolverConfig;
	
	private LambdaGeneratorStack lambdaGeneratorStack;

	private final boolean exitOnException = false;
	
	@SuppressWarnings("unchecked")
	public void setOpenSolver(String s) {
		// At runtime the cast checks only that the parsed object is a Solver, not its type
		// arguments.
		openSolver = (Solver<R, W, S>) new DXmlParser().parse(s);
	}
	
	public void setOpenSolver(Solver<R, W, S> s) {
		openSolver = s;
	}

	public R solve(W w, S s) throws TasException {
		
		if (trace){
			log.trace("InnerSolver is " + openSolver.getClass());
			log.trace("LambdaGeneratorStack is " + lambdaGeneratorStack);
		}
		
		// The stack comes from the config on each call, and rewinding it makes every call start at
		// the stack's init index even if an earlier call returned partway through.
		LambdaGeneratorStack lambdaGeneratorStack = closedSolverConfig.getLambdaGeneratorStack();
		lambdaGeneratorStack.rewind();
		LambdaGenerator lambdaGenerator;
		R lastResult = null;
		while ((lambdaGenerator = lambdaGeneratorStack.next()) != null){
			try {
				return solveWithLambdaGenerator(w, s, lambdaGenerator);
			}catch (ClosedSolverTasException c ){
				// The exception carries a result solved at the last stable lambda. It is kept as a
				// fallback and replaced by any later generator that ends the same way, while a
				// success from a later generator is returned directly.
				lastResult = (R) c.getResult();
			}
			catch (TasException t){
				if (trace)
					log.trace(t.getMessage());
			}
		}
		// This happens only when the stack yields no generator, or every generator failed with a
		// plain TasException.
		if (lastResult == null)
			throw new TasException("Could not solve");
		return lastResult;
	}

	/**
	 * Caches the stack as well, because alignTimeUnits and the trace in solve read the field
	 * rather than the config.
	 */
	public final void setClosedSolverConfig(ClosedSolverConfig closedSolverConfig){
		this.closedSolverConfig = closedSolverConfig;
		lambdaGeneratorStack  = closedSolverConfig.getLambdaGeneratorStack();
	}
	

	/**
	 * On an unstable lambda, there are three outcomes. If validateUnstable is off, it throws a
	 * ClosedSolverTasException holding the result at the last stable lambda. If it is on and the
	 * generator is the iterative one, it returns that result. Otherwise it throws to move on to
	 * the next generator.
	 */
	private R solveWithLambdaGenerator(W workload, S serviceTimes,
			LambdaGenerator lambdaGenerator) throws TasException {
		double newLambda = lambdaGenerator.initLambda();
		double lastStableLambda = newLambda;
		
		/*Result from the latest iteration of solveWithLambdaGenerator*/
		R result = null;
		/*Temporary. Contains the result returned from this execution*/
		R temp = null;
		/*Result of the previous loop execution*/
		R exResult = null;
		
		double exLambda, outLambda;
		// -1 means no error has been computed yet; returnPrevious checks for it.
		double relErr = -1;
		double exRelErr = -1;
		int iteration = 1;
		final double threshold = closedSolverConfig.getConvergenceThreshold();
		final boolean validateUnstable = closedSolverConfig.isValidateUnstable();
		do {
			if (Thread.currentThread().isInterrupted()) {
				System.out.println("Thread interrupted");
				throw new TasException("The thread has been interrupted");
			}
			
			exLambda = newLambda;
			if (trace)
				log.trace("Iteration " + iteration + " lambda = "
						+ exLambda);
			workload.setLambda(exLambda);
			try {
				temp = openSolver.solve(workload, serviceTimes);
				// Treated like a solver failure, so an over-utilized result takes the same
				// unstable path through the catch below.
				if (!accept(temp)) {
					String warn = "Current result has a cpuU value higher than allowed ("+ closedSolverConfig.getCpuUtilizationCutPoint() +
							" with a lambda "+ exLambda * 1e9 +")";
					if (trace)
						log.trace(warn);
					throw new TasException(warn);
				}
			}
			catch (TasException tas){
				// The lambda is reset before solving again, so any fallback result is computed at
				// the last lambda that succeeded. In the first iteration this is the initial
				// lambda itself.
				workload.setLambda(lastStableLambda);
				if (trace){
					log.trace(exLambda + " makes the system unstable. Going to solve with the last stable lambda (" 
						+ lastStableLambda +")");
					tas.printStackTrace();
				}
				if (!validateUnstable)
					throw new ClosedSolverTasException(workload + " Unstable for lambda "+exLambda,
						openSolver.solve(workload, serviceTimes));

				else if (isLastResort(lambdaGenerator)) 
					{ 
					result = openSolver.solve(workload, serviceTimes);
					if (trace)
						log.trace("Solved. In " + lastStableLambda + " out " + result.throughput());
					return result; 
					}
				else 
					throw new TasException("Try the next generator!");
			}
			
			
			// Shifts the results so that exResult holds the previous iteration's result when the
			// early return below needs it.
			exResult = result;
			result = temp;
			
			outLambda = result.throughput();

				
			newLambda = lambdaGenerator.getNewLambda(exLambda, outLambda);
			
			exRelErr = relErr;
			relErr = TasUtil.relErr(exLambda, outLambda);
			// From the third iteration on, a rising error under a convex config returns the
			// earlier result. For example, errors of 0.10, 0.05 and then 0.08 return the result of
			// iteration 2.
			if (iteration > 2 && returnPrevious(exRelErr, relErr) ){
				if (trace)
					log.trace("Current error on throughput is " + relErr + " previous was "+exRelErr
							+" so, returning old solution");
				return exResult;
			}
			// A lambda counts as stable only after its solve was accepted and no early return
			// happened.
			lastStableLambda = exLambda;
			if (trace) {
				log.trace("Iteration " + iteration + " inLambda "
					+ exLambda*1e6 + " outLambda(throughput) = "
					+ outLambda*1e6 + " newLambda "
					+ (newLambda) *1e6 + " in/out rel diff "
					+ TasUtil.relErr(exLambda, outLambda) +printRealIfAny(workload));
				}
			// The generator decides convergence from the last input, the throughput, the proposed
			// next lambda and the threshold. The value returned is the last accepted result.
			iteration++;
		} while (!lambdaGenerator.converge(exLambda, outLambda, newLambda,
				threshold));
		return result;
	}



	


	
	private boolean returnPrevious(double exRelErr,
			double currentRelErr) {
		// It needs both a convex config and an earlier error, meaning exRelErr is not -1, that is
		// strictly smaller than the current one.
		return (closedSolverConfig.isConvex() && exRelErr != -1 && exRelErr < currentRelErr);
	}

	private String printRealIfAny(Workload w){
		// A real throughput of 0 means none is known, so the trace adds nothing.
		return w.realThroughput() != 0 ? " (*real* lambda = ) = " + w.realThroughput() : "";

	}

	private boolean accept(R res){
		// The cut point is inclusive: a utilization equal to it is accepted.
		return res.cpuUtilization() <= closedSolverConfig.getCpuUtilizationCutPoint();
	}

	private boolean isAnyWayTheBest(double inputLambda, R temp,
			ClosedSolverConfig config) {
		return true;
	}

	
	public void alignTimeUnits(TimeUnit tasTimeUnit){
		// Depends on setClosedSolverConfig having set the cached stack.
		lambdaGeneratorStack.convertTimeUnit(tasTimeUnit);
	}
	
	public void setTimeUnit(TimeUnit t){
		if (trace)
			log.trace("Aligning timeUnits to " + t.name());
		alignTimeUnits(t);	
	}


	/*
	 * Solve and pick the last minimum of the in/out relative error
	 */
	private R solveAndPickLastMinimum(W workload, S serviceTimes,
			LambdaGenerator lambdaGenerator) throws TasException {
		double lastMinimumLambda = -1;
		double newLambda = lambdaGenerator.initLambda();
		double lastStableLambda = newLambda;
		
		/*Result from the latest iteration*/
		R result = null;
		/*Temporary. Contains the result returned from this execution*/
		R temp = null;
		/*Result of the previous loop execution*/
		R exResult = null;
		
		double exLambda, outLambda;
		double relErr = -1;
		double exRelErr = -1;
		int iteration = 1;
		
		while (true) {
			interruptIfNeeded();
			exLambda = newLambda;
			if (trace)
				log.trace("********************Iteration " + iteration + " lambda = "
						+ exLambda + "******************");
			workload.setLambda(exLambda);
			try {
				temp = openSolver.solve(workload, serviceTimes);
			}
			catch (TasException tas){
			
				if (lastMinimumLambda == -1)
					throw new TasException("Impossible to validate");
				else {
					workload.setLambda(lastMinimumLambda);
					if (trace)
						log.trace(exLambda + " makes the system unstable. Going to solve with the last minimum lambda (" 
							+ lastStableLambda +")");
					return openSolver.solve(workload, serviceTimes);
				}
			}
			
			
			result = temp;
			
			outLambda = result.throughput();

				
			newLambda = lambdaGenerator.getNewLambda(exLambda, outLambda);
			
			exRelErr = relErr;
			relErr = TasUtil.relErr(exLambda, outLambda);
			if (exRelErr != -1 && exRelErr < relErr){
				lastMinimumLambda = exLambda;
			}


			lastStableLambda = exLambda;
			if (trace) {
				log.trace("Iteration " + iteration + " inLambda "
					+ exLambda*1e6 + " outLambda(throughput) = "
					+ outLambda*1e6 + " newLambda "
					+ (newLambda) *1e6 + " in/out rel diff "
					+ TasUtil.relErr(exLambda, outLambda) +printRealIfAny(workload));
				}
			iteration++;
		} 
	}

	private void interruptIfNeeded() throws TasException {
		if (Thread.currentThread().isInterrupted()) {
			System.out.println("Thread interrupted");
			throw new TasException("The thread has been interrupted");
		}
	}
	private boolean isLastResort(LambdaGenerator l) {
		// The iterative generator is the only one that returns a last-stable-lambda result instead
		// of passing control to the next generator.
		return (l instanceof IterativeLambdaGenerator);
	}

}
