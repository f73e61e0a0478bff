package common.solver.physical.net;

import common.solver.physical.PhysicalModel;

/**
 * This interface models the Network physical layer.
 *
 * T_net(N, R_cpu, R_net)
 *
 */
public interface NetworkModel<N extends ServiceTimes_Network>
        extends PhysicalModel<N> {
}
