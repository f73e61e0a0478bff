/*
 * Holds one set of TO GMU model values. The solver stores each figure through a setter, and
 * consumers read it through the interface getters, alongside the probabilities inherited from the
 * superclass. Only totalPrepareRetries is derived rather than stored: it is computed from the
 * prepare abort probability.
 */
package ispn_53.gmu.to.probabilities;

import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;

/**
 * A simple implementation of the aggregate probabilities.
 *
 */
public class Probabilities_TO_GMU_Impl extends ISPN_53_D_TPC_GMU_Probabilities implements Probabilities_TO_GMU {


   private double conditionalWaitingTime;
   // It is the lock_wait + lock_request
   private double lockContentionProbability;
   private double prepareAbortProbability;
   private double numPrepareRetries;
   private double commitProbability;
   private double abortOnNodeProbability;
   private double okOnNodeAbortOnOtherNodeProbability;

   public double okOnNodeAbortOnOtherNodeProbability() {
      return okOnNodeAbortOnOtherNodeProbability;
   }

   public void setOkOnNodeAbortOnOtherNodeProbability(double okOnNodeAbortOnOtherNodeProbability) {
      this.okOnNodeAbortOnOtherNodeProbability = okOnNodeAbortOnOtherNodeProbability;
   }

   public double abortOnNodeProbability() {
      return abortOnNodeProbability;
   }

   public void setAbortOnNodeProbability(double abortOnNodeProbability) {
      this.abortOnNodeProbability = abortOnNodeProbability;
   }

   public void setCommitProbability(double commitProbability) {
      this.commitProbability = commitProbability;
   }

   @Override
   public double commitProbability() {
      return commitProbability;
   }

   public void setNumPrepareRetries(double numPrepareRetries) {
      this.numPrepareRetries = numPrepareRetries;
   }

   /**
    * Returns a constant zero whatever has been set, as does numTotalAbortsBecauseOfOtherNode.
    */
   @Override
   public double numTotalAbortsWhileValidatingOnNode() {
      return 0;
   }

   @Override
   public double numTotalAbortsBecauseOfOtherNode() {
      return 0;
   }

   @Override
   public double numPrepareRetries() {
      return numPrepareRetries;
   }

   /**
    * Reports the stored prepare abort probability under the remote name, and toString prints it
    * with the same label.
    */
   @Override
   public double remotePrepareAbortProbability() {
      return prepareAbortProbability;
   }

   public void setPrepareAbortProbability(double prepareAbortProbability) {
      this.prepareAbortProbability = prepareAbortProbability;
   }

   public void setLockContentionProbability(double lockContentionProbability) {
      this.lockContentionProbability = lockContentionProbability;
   }

   @Override
   public double lockContentionProbability() {
      return this.lockContentionProbability;
   }

   public void setConditionalWaitingTime(double conditionalWaitingTime) {
      this.conditionalWaitingTime = conditionalWaitingTime;
   }

   @Override
   public double conditionalWaitingTime() {
      return this.conditionalWaitingTime;
   }


   /**
    * Expected number of retries when each prepare attempt aborts independently with probability p,
    * computed as p/(1-p). For p=0.2 this gives 0.2/0.8=0.25, and for p=0.5 it gives 1. For p=1 it
    * divides by zero, which yields Infinity in double arithmetic.
    */
   @Override
   public double totalPrepareRetries() {
      return prepareAbortProbability / (1 - prepareAbortProbability);
   }

   /**
    * Passes the maximum transaction duration to the superclass, while the no-argument constructor
    * below leaves the superclass defaults. In both cases every field declared here starts at zero.
    */
   public Probabilities_TO_GMU_Impl(int maxTransactionDuration) {
      super(maxTransactionDuration);
   }

   public Probabilities_TO_GMU_Impl() {
   }

   /**
    * Appends the inherited early abort probability after this class's own fields.
    */
   @Override
   public String toString() {
      return "Probabilities_TO_GMU_Impl{" +
            "conditionalWaitingTime=" + conditionalWaitingTime +
            ", lockContentionProbability=" + lockContentionProbability +
            ", remotePrepareAbortProbability=" + prepareAbortProbability +
            ", numPrepareRetries=" + numPrepareRetries +
            ", commitProbability=" + commitProbability +
            ", abortOnNodeProbability=" + abortOnNodeProbability +
            ", okOnNodeAbortOnOtherNodeProbability=" + okOnNodeAbortOnOtherNodeProbability +
            " earlyAbortProb " + super.getEncounterTimeEarlyAbortProbability() +
            '}';
   }
}
