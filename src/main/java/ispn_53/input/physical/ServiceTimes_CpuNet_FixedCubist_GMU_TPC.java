/*
 * Pairs GmuCpuServiceTimesImpl CPU times with ServiceTimes_Net_Cubist_GMU_TPC network times; the
 * constructor passes both straight to the superclass.
 */
package ispn_53.input.physical;

import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;

public class ServiceTimes_CpuNet_FixedCubist_GMU_TPC extends GmuCpuNetServiceTimes<GmuCpuServiceTimesImpl, ServiceTimes_Net_Cubist_GMU_TPC> {
   public ServiceTimes_CpuNet_FixedCubist_GMU_TPC(GmuCpuServiceTimesImpl cpuServiceTimes, ServiceTimes_Net_Cubist_GMU_TPC netServiceTimes) {
      super(cpuServiceTimes, netServiceTimes);
   }
}
