/*
 * Marker interface tying CPU service times to the physical service-time type.
 */
package common.solver.physical.cpu;

import common.input.PhysicalServiceTimes;

public interface CpuServiceTimes extends PhysicalServiceTimes {
}
