/*
 * Binds TasImpl to the GMU TPC result, probabilities and workload types and to
 * ServiceTimes_CpuNet_FixedCubist_GMU_TPC, and only chooses which configuration path its
 * superclass constructor receives.
 */
package ispn_53.gmu.tpc.core;

import common.core.TasImpl;

import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;
import ispn_53.gmu.tpc.result.ISPN_53_D_TPC_GMU_Result;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.ServiceTimes_CpuNet_FixedCubist_GMU_TPC;

/**
 * A TasImpl Implementation with FixedCpu, Cubist Network.
 *
 */
public class Tas_FCCN_GMU_TPC extends TasImpl<ISPN_53_D_TPC_GMU_Result, ISPN_53_D_TPC_GMU_Probabilities, ISPN_52_TPC_GMU_Workload, ServiceTimes_CpuNet_FixedCubist_GMU_TPC> {

   /**
    * Relative path handed unchanged to TasImpl by the no-argument constructor.
    */
   private final static String config = "conf/tas/gmu/tpc/tas_fccn_gmu_tpc.xml";

   public Tas_FCCN_GMU_TPC() {
      super(config);
   }

   /**
    * Lets callers pass another configuration path; nothing here checks it for null or for a
    * missing file.
    */
   public Tas_FCCN_GMU_TPC(String config) {
      super(config);
   }


}
