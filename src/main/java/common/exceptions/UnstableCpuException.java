/*
 * Checked TasException subtype carrying a message, declared for unstable-CPU cases.
 */
package common.exceptions;

public class UnstableCpuException extends TasException {
	public UnstableCpuException(String message){
		super(message);
	}
}
