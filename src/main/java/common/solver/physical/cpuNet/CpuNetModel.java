/*
 * Marker for physical models that take paired CPU and network service times.
 */
package common.solver.physical.cpuNet;

import common.solver.physical.PhysicalModel;

public interface CpuNetModel<S extends CpuNetServiceTimes>
        extends PhysicalModel<S> {
}
