/*
 * Binds the TasImpl framework to the GMU result, probability, workload and queue-CPU/fixed-network
 * service-time types. A configuration path is passed straight to the superclass, or a built-in
 * default is used.
 */
package ispn_53.rr.tpc;

import common.core.TasImpl;

import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;
import ispn_53.gmu.tpc.result.ISPN_53_D_TPC_GMU_Result;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;

public class Tas_QCCN_RR_TPC extends TasImpl<ISPN_53_D_TPC_GMU_Result,
      ISPN_53_D_TPC_GMU_Probabilities,
      ISPN_52_TPC_GMU_Workload,
      GmuQueueCpuFixedNetServiceTimes> {

   /**
    * Default configuration path, used only by the no-argument constructor.
    */
   private static final String config = "conf/tas/rr/tpc/tas_qcfn_rr_tpc.xml";

   public Tas_QCCN_RR_TPC(String config) {
      super(config);
   }

   public Tas_QCCN_RR_TPC() {
      super(config);
   }

}
