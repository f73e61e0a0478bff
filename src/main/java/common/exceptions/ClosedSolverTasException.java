package common.exceptions;

import common.result.TasResult;

/**
 * Carries the result the closed solver could still compute, at the last stable lambda.
 */
public class ClosedSolverTasException extends TasException {
	private final TasResult result;

	public ClosedSolverTasException(String message, TasResult result) {
		super(message);
		this.result = result;
	}

	public TasResult getResult() {
		return result;
	}
}
