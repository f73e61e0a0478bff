/*
 * Joins the service-time storage of AbstractPhysicalModel with the CpuModel contract and gives
 * subclasses two string constants.
 */
package common.solver.physical.cpu;

import common.solver.physical.AbstractPhysicalModel;

public abstract class AbstractCpuModel<C extends CpuServiceTimes> extends AbstractPhysicalModel<C>
        implements CpuModel<C> {
    protected static final String GLOBAL = "GlobalCpu";
    protected static final String CLOSED = "ClosedCpu";
}
