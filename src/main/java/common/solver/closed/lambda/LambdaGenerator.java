package common.solver.closed.lambda;

import common.exceptions.TasException;

import java.util.concurrent.TimeUnit;

/**
 * Strategies for generating lambdas given the output of the previous iterations. Implementing classes implement on strategy for
 * doing this
 *
 */
public interface LambdaGenerator {
	
	/**
	 * Computes a new value of lambda on the basis of <code>in</code> and <code>out</code> given that
	 * a pure open model is used
	 * 
	 * Iteratively solving the model M=(C,c,D,P,S,{Z_j}) asking lambda customers to the system and
	 * tracking the throughput X of the system we have that asking for Lambda^{k+1} = f(Lambda^k,X)
	 * 
	 * f(.,.) should be monotonic increasing in Lambda and decreasing in X (wrt.X).
	 * 
	 * @param in
	 * @param out
	 * @return
	 * @throws TasException 
	 */
	public abstract double getNewLambda(double in, double out) throws TasException;

	/**
	 * Compute the value of the initial lambda
	 * @return
	 */
	public abstract double initLambda();

	/**
	 * Returns true if the algorithm has converged given the two options
	 * @return
	 */
	public abstract boolean converge(final double in, final double out, final double newLambda,final double threshold);
	
	/**
	 * Convert lambdas to the target time unit
	 * @param to
	 */
	public void convertLambdas(TimeUnit to);
}
