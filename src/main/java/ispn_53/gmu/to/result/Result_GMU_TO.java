package ispn_53.gmu.to.result;

import ispn_53.common.ISPN_53_D_GMU_Result;
import ispn_53.common.ISPN_53_D_GMU_ResultImpl;
import ispn_53.gmu.to.probabilities.Probabilities_TO_GMU_Impl;

/**
 * This class encapsulates the computed probabilities.
 * <p/>
 * its probabilities contains TO_GMU probabilities it defines the Rc and Wc_h.
 */
public class Result_GMU_TO extends ISPN_53_D_GMU_ResultImpl<Probabilities_TO_GMU_Impl>
      implements ISPN_53_D_GMU_Result<Probabilities_TO_GMU_Impl> {

   @Override
   public double writeCommitProbability() {
      double ea = probabilities.encounterTimeEarlyAbortProbability();
      double pa = probabilities.remotePrepareAbortProbability();
      // A write commits only if it escapes both the early abort and the prepare abort. For ea =
      // 0.1 and pa = 0.2 this gives 0.9 × 0.8 = 0.72.
      return (1 - ea) * (1 - pa);
   }
}
