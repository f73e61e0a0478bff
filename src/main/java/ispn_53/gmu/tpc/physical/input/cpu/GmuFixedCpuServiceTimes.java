/*
 * Wraps an existing CPU service-time object so that Model_Cpu_Fixed_GMU_TPC can return its values
 * unchanged as response times.
 */
package ispn_53.gmu.tpc.physical.input.cpu;

import ispn_53.input.physical.GmuCpuServiceTimesImpl;

/**
 * A CPU service time definition
 */
public class GmuFixedCpuServiceTimes extends GmuCpuServiceTimesImpl {


   /**
    * The fixed CPU model reads every service time from this object, not from the fields this class
    * inherits from GmuCpuServiceTimesImpl.
    */
   private GmuCpuServiceTimesImpl originalS;

   public GmuFixedCpuServiceTimes(GmuCpuServiceTimesImpl original) {
      this.originalS = original;
   }

   public GmuCpuServiceTimesImpl getOriginalS() {
      return originalS;
   }

   public void setOriginalS(GmuCpuServiceTimesImpl originalS) {
      this.originalS = originalS;
   }

   @Override
   public String toString() {
      return "GmuFixedCpuServiceTimes{" +
            "originalS=" + originalS +
            '}';
   }
}
