package common.solver.physical.cpuNet;

import common.input.PhysicalServiceTimes;
import common.solver.physical.cpu.CpuServiceTimes;
import common.solver.physical.net.ServiceTimes_Network;

/**
 * This interface models the set of service times relative to the T_cpu and T_net models.
 *
 */
public interface CpuNetServiceTimes<C extends CpuServiceTimes, N extends ServiceTimes_Network>
        extends PhysicalServiceTimes {

    void setCpuServiceTimes(C cpuServiceTimes);

    /**
     * Replaces the network part in place, letting iterative solvers feed new values without
     * rebuilding the object.
     */
    void setNetServiceTimes(N netServiceTimes);
}
