/*
 * Holds one solve's outcome for the two-phase-commit GMU model: the inherited metrics plus four
 * lock hold times, each written by its setter and read back through the Result_Locks accessors.
 * The solver fills the hold times after computing them. The write commit probability is not
 * stored; it is derived on each call from the probabilities object kept by the parent class.
 */
package ispn_53.gmu.tpc.result;

import ispn_53.common.ISPN_53_D_GMU_ResultImpl;
import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;

public class ISPN_53_D_TPC_GMU_ResultImpl extends
		ISPN_53_D_GMU_ResultImpl<ISPN_53_D_TPC_GMU_Probabilities> implements
		ISPN_53_D_TPC_GMU_Result {

	/**
	 * Each hold time stays 0.0 until the solver calls the matching setter.
	 */
	private double remoteAbortedHoldTime;
	   private double localSuccessfulHoldTime;
	   private double localRemoteAbortedHoldTime;
	   private double remoteSuccessfulHoldTime;

	   public void setRemoteAbortedHoldTime(final double remoteAbortedHoldTime) {
	      this.remoteAbortedHoldTime = remoteAbortedHoldTime;
	   }

	   @Override
	   public double remoteSuccessfulHoldTime() {
	      return remoteSuccessfulHoldTime;
	   }

	   @Override
	   public double remoteAbortedHoldTime() {
	      return remoteAbortedHoldTime;
	   }

	   @Override
	   public double localRemoteAbortedHoldTime() {
	      return this.localRemoteAbortedHoldTime;
	   }

	   @Override
	   public double localSuccessfulHoldTime() {
	      return localSuccessfulHoldTime;
	   }

	   public void setLocalSuccessfulHoldTime(final double localSuccessfulHoldTime) {
	      this.localSuccessfulHoldTime = localSuccessfulHoldTime;
	   }

	   public void setLocalRemoteAbortedHoldTime(double localRemoteAbortedHoldTime) {
	      this.localRemoteAbortedHoldTime = localRemoteAbortedHoldTime;
	   }

	   public void setRemoteSuccessfulHoldTime(final double remoteSuccessfulHoldTime) {
	      this.remoteSuccessfulHoldTime = remoteSuccessfulHoldTime;
	   }
	   
	    @Override
		public double writeCommitProbability() {
			// Multiplies the chances of getting past each of the three abort points, treating them
			// as independent; e.g. ea=0.1, la=0.2, ra=0.5 gives 0.9*0.8*0.5=0.36.
			double ea = probabilities.encounterTimeEarlyAbortProbability();
			double la = probabilities.localPrepareAbortProbability();
			double ra = probabilities.getRemotePrepareAbortProbability();
			return (1 - ea) * (1 - la) * (1 - ra);
		}
}
