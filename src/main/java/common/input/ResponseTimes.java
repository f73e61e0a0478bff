/*
 * Marks a result that is also a set of times.
 */
package common.input;

import common.result.Result;

public interface ResponseTimes extends Result, Times {
	//marker interface
}
