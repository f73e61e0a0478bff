/*
 * Pairs the queueing CPU input with the fixed network input under one type that satisfies
 * GmuCpuNetExtendedServiceTimes, so a GMU physical layer typed on that interface can take it; its
 * only code is a constructor passing both halves up.
 */
package ispn_53.physical.input.cpunet;

import common.solver.physical.cpuNet.AbstractCpuNetServiceTimes;

import ispn_53.gmu.tpc.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_TPC;
import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Fixed_GMU_TPC;
import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;

/**
 * Joins the CPU queue classes with the fixed network times; adds no state.
 */
public class GmuExtendedQueueCpuFixedNetServiceTimes extends AbstractCpuNetServiceTimes<ExtendedServiceTimes_Cpu_Queue_GMU_TPC, ExtendedServiceTimes_Net_Fixed_GMU_TPC>
      implements GmuCpuNetExtendedServiceTimes<ExtendedServiceTimes_Cpu_Queue_GMU_TPC, ExtendedServiceTimes_Net_Fixed_GMU_TPC> {

   public GmuExtendedQueueCpuFixedNetServiceTimes(ExtendedServiceTimes_Cpu_Queue_GMU_TPC cpuServiceTimes, ExtendedServiceTimes_Net_Fixed_GMU_TPC netServiceTimes) {
      // Neither half is checked or copied here.
      super(cpuServiceTimes, netServiceTimes);
   }
}
