/*
 * Contract for a model that turns a workload and its service times into a probability-typed
 * result.
 */
package common.core;

import common.exceptions.TasException;
import common.input.ServiceTimes;
import common.input.Workload;
import common.probabilities.Probabilities;
import common.result.TasResult;

public interface Tas<T extends TasResult<P>,P extends Probabilities,W extends Workload, S extends ServiceTimes> {
	
	T solve(W workload, S serviceTimes) throws TasException;

}
