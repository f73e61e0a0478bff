/*
 * Checked base exception for this framework; carries only a message.
 */
package common.exceptions;

public class TasException extends Exception {
	public TasException(String message){
		super(message);
	}
}
