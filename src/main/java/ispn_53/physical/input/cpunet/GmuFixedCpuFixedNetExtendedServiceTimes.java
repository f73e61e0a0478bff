/*
 * Pairs a fixed CPU service-time input with a fixed network one, so GmuFixedCpuNetModel.init can
 * take a single argument and split it again.
 */
package ispn_53.physical.input.cpunet;

import common.solver.physical.cpuNet.AbstractCpuNetServiceTimes;

import ispn_53.gmu.tpc.physical.input.cpu.GmuFixedCpuServiceTimes;
import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Fixed_GMU_TPC;
import ispn_53.physical.common.GmuCpuNetExtendedServiceTimes;

/**
 * Joins the fixed CPU times with the fixed network times; adds no state.
 */
public class GmuFixedCpuFixedNetExtendedServiceTimes extends AbstractCpuNetServiceTimes<GmuFixedCpuServiceTimes, ExtendedServiceTimes_Net_Fixed_GMU_TPC>
      implements GmuCpuNetExtendedServiceTimes<GmuFixedCpuServiceTimes, ExtendedServiceTimes_Net_Fixed_GMU_TPC> {

   /**
    * The base class holds both parts and gives them back through getCpuServiceTimes and
    * getNetServiceTimes.
    */
   public GmuFixedCpuFixedNetExtendedServiceTimes(GmuFixedCpuServiceTimes cpuServiceTimes, ExtendedServiceTimes_Net_Fixed_GMU_TPC netServiceTimes) {
      super(cpuServiceTimes, netServiceTimes);
   }
}
