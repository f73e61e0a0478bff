/*
 * Base for physical models: one protected field holds the service times, and the final getter, the
 * final setter and toString all use it, with toString also printing the runtime class.
 */
package common.solver.physical;

import common.input.PhysicalServiceTimes;

public abstract class AbstractPhysicalModel<S extends PhysicalServiceTimes> implements PhysicalModel<S> {

    protected S serviceTimes;

    @Override
    public final S getServiceTimes() {
        return serviceTimes;
    }

    @Override
    public final void setServiceTimes(S serviceTimes) {
        this.serviceTimes = serviceTimes;
    }

    @Override
    public String toString() {
        return "{" + getClass() + " serviceTimes=" + serviceTimes + '}';
    }

}
