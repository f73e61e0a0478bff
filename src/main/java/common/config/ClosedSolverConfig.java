/*
 * A plain settings holder for a closed solver: five private fields, each with a getter and setter
 * that store and return the value unchanged, with no validation. Until a setter is called the
 * generator stack is null, the two doubles are 0.0 and the two flags are false.
 */
package common.config;

import common.solver.closed.lambda.LambdaGeneratorStack;

/**
 * Settings of a closed solver, read from its XML file.
 */
public class ClosedSolverConfig {

	private LambdaGeneratorStack lambdaGeneratorStack;

	/**
	 * Stored as given; nothing here checks that it is positive or finite.
	 */
	private double convergenceThreshold;

	private boolean validateUnstable;

	private double cpuUtilizationCutPoint;

	private boolean convex;

	public LambdaGeneratorStack getLambdaGeneratorStack() {
		return lambdaGeneratorStack;
	}

	public void setLambdaGeneratorStack(LambdaGeneratorStack lambdaGeneratorStack) {
		this.lambdaGeneratorStack = lambdaGeneratorStack;
	}

	public double getConvergenceThreshold() {
		return convergenceThreshold;
	}

	public void setConvergenceThreshold(double convergenceThreshold) {
		this.convergenceThreshold = convergenceThreshold;
	}

	public boolean isValidateUnstable() {
		return validateUnstable;
	}

	public void setValidateUnstable(boolean validateUnstable) {
		this.validateUnstable = validateUnstable;
	}

	public double getCpuUtilizationCutPoint() {
		return cpuUtilizationCutPoint;
	}

	public void setCpuUtilizationCutPoint(double cpuUtilizationCutPoint) {
		this.cpuUtilizationCutPoint = cpuUtilizationCutPoint;
	}

	public boolean isConvex() {
		return convex;
	}

	public void setConvex(boolean convex) {
		this.convex = convex;
	}
}
