/*
 * Gives the probability that a write transaction commits: it must survive both the remote and the
 * local prepare phases, so the two non-abort probabilities multiply.
 */
package ispn_53.rr.result;

import common.result.AbstractTasResult;

import ispn_53.rr.probabilities.ISPN_53_D_TPC_RR_Probabilities;

public class ISPN_53_D_TPC_RR_Result
      extends AbstractTasResult<ISPN_53_D_TPC_RR_Probabilities> {

   @Override
   public double writeCommitProbability() {
      double remotePA = probabilities.remotePrepareAbortProbability();
      double pA = probabilities.localPrepareAbortProbability();
      // With remote and local prepare-abort probabilities of 0.1 and 0.2, the result is 0.9 × 0.8
      // = 0.72.
      return (1 - remotePA) * (1 - pA);
   }

}
