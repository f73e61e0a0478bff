/*
 * Checked exception carrying only a message, passed to TasException.
 */
package common.solver.wrapper.RttGenerator.exception;

import common.exceptions.TasException;

public class LastValueException extends TasException {

    public LastValueException(String s) {
        super(s);
    }

}
