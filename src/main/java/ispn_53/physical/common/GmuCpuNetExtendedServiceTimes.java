package ispn_53.physical.common;

import common.solver.physical.cpuNet.CpuNetServiceTimes;

/**
 * The CPU and network input of a GMU physical layer, as built by the logical solver.
 */
public interface GmuCpuNetExtendedServiceTimes<C extends GmuCpuServiceTimes, N extends GmuNetworkServiceTimesNetwork>
      extends CpuNetServiceTimes<C, N> {
}
