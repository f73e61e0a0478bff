package common.solver.physical;

import common.exceptions.TasException;
import common.input.PhysicalServiceTimes;

/**
 * Lifecycle: init with service times before use; reset so the same instance can be reused.
 */
public interface PhysicalModel<S extends PhysicalServiceTimes> {

    /**
     * Initialize the physical model using the set of input its service times
     * @param serviceTimes
     */
    void init (S serviceTimes) throws TasException;

    /**
     * Return the model to its initial condition. (In case the same instance will be used again)
     */
    void reset();

    S getServiceTimes();

    void setServiceTimes(S serviceTimes);
}
