/*
 * Pairs Icac CPU and network service-time types under CpuNetServiceTimes.
 */
package ispn_50.solver.common;

import common.solver.physical.cpuNet.CpuNetServiceTimes;

public interface
        IcacCpuNetServiceTimes<C extends IcacCpuServiceTimes, N extends IcacNetworkServiceTimesNetwork> extends CpuNetServiceTimes<C, N>{
}
