package ispn_53.physical.common;

import common.solver.physical.cpu.CpuServiceTimes;

/**
 * Marker type of the CPU service times of the GMU models.
 */
public interface GmuCpuServiceTimes extends CpuServiceTimes {
}
