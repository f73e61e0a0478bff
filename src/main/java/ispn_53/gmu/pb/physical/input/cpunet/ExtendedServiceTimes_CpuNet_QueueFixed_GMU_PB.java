/*
 * Combines the extended PB CPU queue data with extended fixed network data into one object that
 * fulfils the GMU CPU-net extended contract. Storage lives in the abstract parent; this class only
 * fixes the types.
 */
package ispn_53.gmu.pb.physical.input.cpunet;

import common.solver.physical.cpuNet.AbstractCpuNetServiceTimes;

import ispn_53.gmu.pb.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_PB;
import ispn_53.gmu.pb.physical.input.net.ExtendedServiceTimes_Net_Fixed_GMU_PB;
import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;

public class ExtendedServiceTimes_CpuNet_QueueFixed_GMU_PB extends AbstractCpuNetServiceTimes<ExtendedServiceTimes_Cpu_Queue_GMU_PB, ExtendedServiceTimes_Net_Fixed_GMU_PB>
implements GmuCpuNetExtendedServiceTimes<ExtendedServiceTimes_Cpu_Queue_GMU_PB, ExtendedServiceTimes_Net_Fixed_GMU_PB> {

    public ExtendedServiceTimes_CpuNet_QueueFixed_GMU_PB(ExtendedServiceTimes_Cpu_Queue_GMU_PB cpuServiceTimes, ExtendedServiceTimes_Net_Fixed_GMU_PB netServiceTimes) {
        super(cpuServiceTimes, netServiceTimes);
    }
}
