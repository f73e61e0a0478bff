/*
 * Result type for the PB solver that adds four lock hold times to the inherited GMU result and
 * exposes them through the Result_Locks accessors. The times split local and remote holders by
 * success and abort. Each field is a plain double that stays 0.0 until its setter runs; the solver
 * fills all four in __solve.
 */
package ispn_53.gmu.pb.result;

import ispn_53.common.ISPN_53_D_GMU_ResultImpl;
import ispn_53.gmu.pb.probabilities.Probabilities_GMU_PB;
import ispn_53.gmu.tpc.result.Result_Locks;

public class Result_53_PB_GMU extends ISPN_53_D_GMU_ResultImpl<Probabilities_GMU_PB> implements Result_Locks {

   /**
    * Each getter returns exactly what its matching setter stored, with no derivation or range
    * check.
    */
   private double remoteAbortedHoldTime;
   private double localSuccessfulHoldTime;
   private double localRemoteAbortedHoldTime;
   private double remoteSuccessfulHoldTime;

   public void setRemoteAbortedHoldTime(double remoteAbortedHoldTime) {
      this.remoteAbortedHoldTime = remoteAbortedHoldTime;
   }

   public void setLocalSuccessfulHoldTime(double localSuccessfulHoldTime) {
      this.localSuccessfulHoldTime = localSuccessfulHoldTime;
   }

   public void setLocalRemoteAbortedHoldTime(double localRemoteAbortedHoldTime) {
      this.localRemoteAbortedHoldTime = localRemoteAbortedHoldTime;
   }

   public void setRemoteSuccessfulHoldTime(double remoteSuccessfulHoldTime) {
      this.remoteSuccessfulHoldTime = remoteSuccessfulHoldTime;
   }

   @Override
   public double localRemoteAbortedHoldTime() {
      return localRemoteAbortedHoldTime;
   }

   @Override
   public double localSuccessfulHoldTime() {
      return localSuccessfulHoldTime;
   }

   @Override
   public double remoteSuccessfulHoldTime() {
      return remoteSuccessfulHoldTime;
   }

   @Override
   public double remoteAbortedHoldTime() {
      return remoteAbortedHoldTime;
   }
}
