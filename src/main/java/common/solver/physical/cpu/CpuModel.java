package common.solver.physical.cpu;

import common.solver.physical.PhysicalModel;

/**
 * This interface models the CPU physical layer.
 *
 * T_cpu(N, R_cpu)
 */
public interface CpuModel<C extends CpuServiceTimes> extends PhysicalModel<C> {

    /**
     * Retrieve the utilization of the CPU by all the classes, open and closed
     * @return
     */
    double cpuUtilization();

    /**
     * Retrieve the utilization of the CPU only by the closed classes
     * @return
     */
    double closedCpuUtilization();
}
