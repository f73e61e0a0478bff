/*
 * Pairs the TO CPU service times with fixed-network service times by passing both to the generic
 * GMU CPU-network container, adding no other behavior.
 */
package ispn_53.gmu.to.input.cpuNet;

import ispn_53.gmu.to.input.cpu.ServiceTimes_Cpu_GMU_TO;
import ispn_53.gmu.to.input.net.ServiceTimes_Net_Fixed_GMU_TO;
import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;

public class ServiceTimes_CpuNet_QueueFixed_GMU_TO extends
        GmuCpuNetServiceTimes<ServiceTimes_Cpu_GMU_TO, ServiceTimes_Net_Fixed_GMU_TO> {

    public ServiceTimes_CpuNet_QueueFixed_GMU_TO(ServiceTimes_Cpu_GMU_TO cpuServiceTimes,
            ServiceTimes_Net_Fixed_GMU_TO netServiceTimes) {
        super(cpuServiceTimes, netServiceTimes);
    }
}
