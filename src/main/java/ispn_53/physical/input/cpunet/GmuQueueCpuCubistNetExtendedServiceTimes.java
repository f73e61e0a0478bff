/*
 * Pairs a queueing CPU input with a Cubist network input for GmuQueueCpuCubistNetModel.init, which
 * reads the CPU part first and then writes the solved CPU utilization into this network part.
 */
package ispn_53.physical.input.cpunet;

import common.solver.physical.cpuNet.AbstractCpuNetServiceTimes;

import ispn_53.gmu.tpc.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_TPC;
import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_TPC;
import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;

/**
 * Joins the CPU queue classes with the Cubist network inputs; adds no state.
 */
public class GmuQueueCpuCubistNetExtendedServiceTimes extends AbstractCpuNetServiceTimes<ExtendedServiceTimes_Cpu_Queue_GMU_TPC, ExtendedServiceTimes_Net_Cubist_GMU_TPC>
      implements GmuCpuNetExtendedServiceTimes<ExtendedServiceTimes_Cpu_Queue_GMU_TPC, ExtendedServiceTimes_Net_Cubist_GMU_TPC> {

   /**
    * Both parts are kept by the base class, so the network object passed here is the one the
    * model's init later updates.
    */
   public GmuQueueCpuCubistNetExtendedServiceTimes(ExtendedServiceTimes_Cpu_Queue_GMU_TPC cpuServiceTimes, ExtendedServiceTimes_Net_Cubist_GMU_TPC netServiceTimes) {
      super(cpuServiceTimes, netServiceTimes);
   }
}
