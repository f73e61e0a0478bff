/*
 * Physical model that holds a CPU model and a network model in protected fields. Both utilization
 * queries are answered by the CPU model alone, so a subclass must set cpuModel before either is
 * called.
 */
package common.solver.physical.cpuNet;

import common.solver.physical.AbstractPhysicalModel;
import common.solver.physical.cpu.CpuModel;
import common.solver.physical.net.NetworkModel;

public abstract class AbstractCpuNetModel<S extends CpuNetServiceTimes, CM extends CpuModel, NM extends
        NetworkModel>
        extends AbstractPhysicalModel<S>
        implements CpuNetModel<S> {

    protected CM cpuModel;
    protected NM netModel;

    public final double cpuUtilization() {
        return cpuModel.cpuUtilization();
    }

    public final double closedCpuUtilization() {
        return cpuModel.closedCpuUtilization();
    }
}
