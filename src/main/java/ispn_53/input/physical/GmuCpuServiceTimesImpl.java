/*
 * Holds fifteen CPU service times, one per transaction phase or operation, in private double
 * fields with plain getters and setters. Setters store any value; soundCheck is the one place that
 * rejects bad input, by copying all fifteen fields into an array and throwing on the first
 * negative or NaN entry. toString prints every field, and soundCheck puts that text in its error
 * message, so a failure shows the whole set.
 */
package ispn_53.input.physical;

import common.exceptions.TasException;

import ispn_53.physical.common.GmuCpuServiceTimes;

/**
 * The measured CPU service time of each transaction phase and operation, in the solver's time
 * unit. Each is 0 until its setter is called.
 */
public class GmuCpuServiceTimesImpl implements GmuCpuServiceTimes {

   /**
    * Each field starts at 0.0, which passes soundCheck, so a time that was never set is not caught
    * there.
    */
   private double updateTxBusinessLogicS;
   private double readOnlyTxBusinessLogicS;
   private double localGetS;
   private double localRemoteGetS;
   private double remoteRemoteGetS;
   private double putS;
   private double updateTxPrepareS;
   private double updateTxCommitS;
   /**
    * The two local rollback times are stored apart, so a caller sets both; setting one leaves the
    * other at 0.
    */
   private double updateTxLocalLocalRollbackS;
   private double updateTxLocalRemoteRollbackS;
   private double updateTxRemoteExecutionS;
   private double updateTxRemoteCommitS;
   private double updateTxRemoteRollbackS;
   private double readOnlyTxPrepareS;
   private double readOnlyTxCommitS;

   public double getUpdateTxBusinessLogicS() {
      return updateTxBusinessLogicS;
   }

   /**
    * No check on assignment: a negative or NaN value is stored, and only soundCheck later rejects
    * it.
    */
   public void setUpdateTxBusinessLogicS(double updateTxBusinessLogicS) {
      this.updateTxBusinessLogicS = updateTxBusinessLogicS;
   }

   public double getReadOnlyTxBusinessLogicS() {
      return readOnlyTxBusinessLogicS;
   }

   public void setReadOnlyTxBusinessLogicS(double readOnlyTxBusinessLogicS) {
      this.readOnlyTxBusinessLogicS = readOnlyTxBusinessLogicS;
   }

   public double getLocalGetS() {
      return localGetS;
   }

   public void setLocalGetS(double localGetS) {
      this.localGetS = localGetS;
   }

   /**
    * localRemoteGetS and remoteRemoteGetS are separate inputs; neither is derived from localGetS.
    */
   public double getLocalRemoteGetS() {
      return localRemoteGetS;
   }

   public void setLocalRemoteGetS(double localRemoteGetS) {
      this.localRemoteGetS = localRemoteGetS;
   }

   public double getRemoteRemoteGetS() {
      return remoteRemoteGetS;
   }

   public void setRemoteRemoteGetS(double remoteRemoteGetS) {
      this.remoteRemoteGetS = remoteRemoteGetS;
   }

   public double getPutS() {
      return putS;
   }

   public void setPutS(double putS) {
      this.putS = putS;
   }

   public double getUpdateTxPrepareS() {
      return updateTxPrepareS;
   }

   public void setUpdateTxPrepareS(double updateTxPrepareS) {
      this.updateTxPrepareS = updateTxPrepareS;
   }

   public double getUpdateTxCommitS() {
      return updateTxCommitS;
   }

   public void setUpdateTxCommitS(double updateTxCommitS) {
      this.updateTxCommitS = updateTxCommitS;
   }

   public double getUpdateTxLocalLocalRollbackS() {
      return updateTxLocalLocalRollbackS;
   }

   public void setUpdateTxLocalLocalRollbackS(double updateTxLocalLocalRollbackS) {
      this.updateTxLocalLocalRollbackS = updateTxLocalLocalRollbackS;
   }

   public double getUpdateTxLocalRemoteRollbackS() {
      return updateTxLocalRemoteRollbackS;
   }

   public void setUpdateTxLocalRemoteRollbackS(double updateTxLocalRemoteRollbackS) {
      this.updateTxLocalRemoteRollbackS = updateTxLocalRemoteRollbackS;
   }

   public double getUpdateTxRemoteExecutionS() {
      return updateTxRemoteExecutionS;
   }

   public void setUpdateTxRemoteExecutionS(double updateTxRemoteExecutionS) {
      this.updateTxRemoteExecutionS = updateTxRemoteExecutionS;
   }

   public double getUpdateTxRemoteCommitS() {
      return updateTxRemoteCommitS;
   }

   public void setUpdateTxRemoteCommitS(double updateTxRemoteCommitS) {
      this.updateTxRemoteCommitS = updateTxRemoteCommitS;
   }

   public double getUpdateTxRemoteRollbackS() {
      return updateTxRemoteRollbackS;
   }

   public void setUpdateTxRemoteRollbackS(double updateTxRemoteRollbackS) {
      this.updateTxRemoteRollbackS = updateTxRemoteRollbackS;
   }

   public double getReadOnlyTxPrepareS() {
      return readOnlyTxPrepareS;
   }

   public void setReadOnlyTxPrepareS(double readOnlyTxPrepareS) {
      this.readOnlyTxPrepareS = readOnlyTxPrepareS;
   }

   public double getReadOnlyTxCommitS() {
      return readOnlyTxCommitS;
   }

   public void setReadOnlyTxCommitS(double readOnlyTxCommitS) {
      this.readOnlyTxCommitS = readOnlyTxCommitS;
   }

   /**
    * Throws when a service time is negative or NaN.
    */
   public void soundCheck() throws TasException {
      // The array copies the current values, so a field added to this class is checked only if it
      // is also listed here, and printed only if it is also added to toString.
      double[] times = {updateTxBusinessLogicS, readOnlyTxBusinessLogicS, localGetS,
            localRemoteGetS, remoteRemoteGetS, putS,
            updateTxPrepareS, updateTxCommitS, updateTxLocalLocalRollbackS,
            updateTxLocalRemoteRollbackS, updateTxRemoteExecutionS, updateTxRemoteCommitS,
            updateTxRemoteRollbackS, readOnlyTxPrepareS, readOnlyTxCommitS};
      // The negated test also catches NaN, because every comparison with NaN is false: -1 and NaN
      // throw, while 0 and positive infinity pass. The loop stops at the first bad value, but the
      // message shows all fifteen through toString, so the bad one has to be found in that list.
      for (double t : times)
         if (!(t >= 0))
            throw new TasException("Negative or undefined cpu service time in " + this);
   }

   @Override
   public String toString() {
      // Lists all fields in declaration order; soundCheck's exception message embeds this text.
      return "GmuCpuServiceTimesImpl{" +
            "updateTxBusinessLogicS=" + updateTxBusinessLogicS +
            ", readOnlyTxBusinessLogicS=" + readOnlyTxBusinessLogicS +
            ", localGetS=" + localGetS +
            ", localRemoteGetS=" + localRemoteGetS +
            ", remoteRemoteGetS=" + remoteRemoteGetS +
            ", putS=" + putS +
            ", updateTxPrepareS=" + updateTxPrepareS +
            ", updateTxCommitS=" + updateTxCommitS +
            ", updateTxLocalLocalRollbackS=" + updateTxLocalLocalRollbackS +
            ", updateTxLocalRemoteRollbackS=" + updateTxLocalRemoteRollbackS +
            ", updateTxRemoteExecutionS=" + updateTxRemoteExecutionS +
            ", updateTxRemoteCommitS=" + updateTxRemoteCommitS +
            ", updateTxRemoteRollbackS=" + updateTxRemoteRollbackS +
            ", readOnlyTxPrepareS=" + readOnlyTxPrepareS +
            ", readOnlyTxCommitS=" + readOnlyTxCommitS +
            '}';
   }
}
