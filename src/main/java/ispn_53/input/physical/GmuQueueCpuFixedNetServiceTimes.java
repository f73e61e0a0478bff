/*
 * Ties the shared CPU-and-network service-time holder to GmuCpuServiceTimesImpl CPU times and
 * fixed network times; the constructor only forwards both.
 */
package ispn_53.input.physical;

import ispn_53.physical.input.cpunet.GmuCpuNetServiceTimes;

public class GmuQueueCpuFixedNetServiceTimes extends GmuCpuNetServiceTimes<GmuCpuServiceTimesImpl, ServiceTimes_Net_Fixed_GMU_TPC> {
   public GmuQueueCpuFixedNetServiceTimes(GmuCpuServiceTimesImpl cpuServiceTimes, ServiceTimes_Net_Fixed_GMU_TPC netServiceTimes) {
      super(cpuServiceTimes, netServiceTimes);
   }
}
