package ispn_53.gmu.to.input.cpuNet;

import ispn_53.gmu.to.input.cpu.ServiceTimes_Cpu_GMU_TO;
import ispn_53.gmu.to.input.net.ServiceTimes_Net_Cubist_GMU_TO;
import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;

/**
 * Service times input parameters for algorithm with queueing CPU-Network and Cubist networking model.
 * 
 */
public class ServiceTimes_CpuNet_QueueCubist_GMU_TO extends
        GmuCpuNetServiceTimes<ServiceTimes_Cpu_GMU_TO, ServiceTimes_Net_Cubist_GMU_TO> {

    /**
     * Pairs the CPU service times with the Cubist network times; both go to the parent unchanged.
     */
    public ServiceTimes_CpuNet_QueueCubist_GMU_TO(ServiceTimes_Cpu_GMU_TO cpuServiceTimes,
            ServiceTimes_Net_Cubist_GMU_TO netServiceTimes) {
        super(cpuServiceTimes, netServiceTimes);
    }
}
