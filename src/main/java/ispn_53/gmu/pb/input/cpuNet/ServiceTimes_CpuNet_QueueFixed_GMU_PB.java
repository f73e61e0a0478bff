/*
 * Pairs PB CPU service times with fixed network service times in one input object. Construction
 * passes both parts to GmuCpuNetServiceTimes unchanged; this class only fixes the two generic type
 * arguments.
 */
package ispn_53.gmu.pb.input.cpuNet;

import ispn_53.gmu.pb.input.cpu.ServiceTimes_Cpu_GMU_PB;
import ispn_53.gmu.pb.input.net.ServiceTimes_Net_Fixed_GMU_PB;
import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;

public class ServiceTimes_CpuNet_QueueFixed_GMU_PB extends GmuCpuNetServiceTimes<ServiceTimes_Cpu_GMU_PB,ServiceTimes_Net_Fixed_GMU_PB>{
    public ServiceTimes_CpuNet_QueueFixed_GMU_PB(ServiceTimes_Cpu_GMU_PB cpuServiceTimes, ServiceTimes_Net_Fixed_GMU_PB netServiceTimes) {
        super(cpuServiceTimes, netServiceTimes);
    }
}
