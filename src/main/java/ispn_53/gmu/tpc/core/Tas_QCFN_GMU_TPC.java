/*
 * Parameterizes TasImpl with the GMU TPC result, probabilities and workload types plus
 * GmuQueueCpuFixedNetServiceTimes, and supplies the configuration path its constructor needs.
 */
package ispn_53.gmu.tpc.core;

import common.core.TasImpl;

import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;
import ispn_53.gmu.tpc.result.ISPN_53_D_TPC_GMU_Result;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;

/**
 * A Tas with Queue CPU and fixed network
 */
public class Tas_QCFN_GMU_TPC extends TasImpl<ISPN_53_D_TPC_GMU_Result, ISPN_53_D_TPC_GMU_Probabilities,
      ISPN_52_TPC_GMU_Workload, GmuQueueCpuFixedNetServiceTimes> {

   /**
    * Passed to TasImpl when no path is given.
    */
   private final static String config = "conf/tas/gmu/tpc/tas_qcfn_gmu_tpc.xml";

   public Tas_QCFN_GMU_TPC() {
      super(config);
   }

   /**
    * Accepts a caller-chosen configuration path instead of the default, unchecked.
    */
   public Tas_QCFN_GMU_TPC(String config) {
      super(config);
   }
}
