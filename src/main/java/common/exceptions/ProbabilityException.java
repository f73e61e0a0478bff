/*
 * Checked TasException subtype for failures concerning probability values.
 */
package common.exceptions;

public class ProbabilityException extends TasException {
	public ProbabilityException(String message) {
		super(message);
	}
}
