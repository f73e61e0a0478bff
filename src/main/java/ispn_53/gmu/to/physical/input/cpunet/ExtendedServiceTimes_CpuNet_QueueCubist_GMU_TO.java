/*
 * Combines the extended queued CPU service times with the extended Cubist network service times in
 * the shared CPU-network container. It also marks the pair as GMU extended service times through
 * the interface, while the constructor only forwards both parts to the parent.
 */
package ispn_53.gmu.to.physical.input.cpunet;

import common.solver.physical.cpuNet.AbstractCpuNetServiceTimes;

import ispn_53.gmu.to.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_TO;
import ispn_53.gmu.to.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_TO;
import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;

public class ExtendedServiceTimes_CpuNet_QueueCubist_GMU_TO
        extends
        AbstractCpuNetServiceTimes<ExtendedServiceTimes_Cpu_Queue_GMU_TO, ExtendedServiceTimes_Net_Cubist_GMU_TO>
        implements
        GmuCpuNetExtendedServiceTimes<ExtendedServiceTimes_Cpu_Queue_GMU_TO, ExtendedServiceTimes_Net_Cubist_GMU_TO> {

    public ExtendedServiceTimes_CpuNet_QueueCubist_GMU_TO(ExtendedServiceTimes_Cpu_Queue_GMU_TO cpuServiceTimes,
            ExtendedServiceTimes_Net_Cubist_GMU_TO netServiceTimes) {
        super(cpuServiceTimes, netServiceTimes);
    }
}
