/*
 * PB-specific CPU input type that adds nothing to GmuCpuServiceTimesImpl.
 */
package ispn_53.gmu.pb.input.cpu;

import ispn_53.input.physical.GmuCpuServiceTimesImpl;

public class ServiceTimes_Cpu_GMU_PB extends GmuCpuServiceTimesImpl {
}
