/*
 * Icac CPU service-time marker adding nothing to CpuServiceTimes.
 */
package ispn_50.solver.common;

import common.solver.physical.cpu.CpuServiceTimes;

public interface IcacCpuServiceTimes extends CpuServiceTimes {
}
