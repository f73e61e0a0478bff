/*
 * Stores four fixed network service times (prepare round trip, commit, remote get and rollback) as
 * a mutable holder implementing GmuNetworkServiceTimesNetwork. Each value is read and written only
 * through its own getter and setter, starts at 0.0 and is never checked.
 */
package ispn_53.input.physical;

import ispn_53.physical.common.GmuNetworkServiceTimesNetwork;

public class ServiceTimes_Net_Fixed_GMU_TPC implements GmuNetworkServiceTimesNetwork {
   private double prepareRtt;
   private double commitNet;
   private double remoteGetNet;
   private double rollbackNet;

   public double getRollbackNet() {
      return rollbackNet;
   }

   public void setRollbackNet(double rollbackNet) {
      this.rollbackNet = rollbackNet;
   }

   public double getPrepareRtt() {
      return prepareRtt;
   }

   public void setPrepareRtt(double prepareRtt) {
      this.prepareRtt = prepareRtt;
   }

   public double getCommitNet() {
      return commitNet;
   }

   public void setCommitNet(double commitNet) {
      this.commitNet = commitNet;
   }

   public double getRemoteGetNet() {
      return remoteGetNet;
   }

   public void setRemoteGetNet(double remoteGetNet) {
      this.remoteGetNet = remoteGetNet;
   }

   /**
    * Prints all four stored times, so a field still at 0.0 shows that its setter was never called.
    */
   @Override
   public String toString() {
      return "ServiceTimes_Net_Fixed_GMU_TPC{" +
            "prepareRtt=" + prepareRtt +
            ", commitNet=" + commitNet +
            ", remoteGetNet=" + remoteGetNet +
            ", rollbackNet=" + rollbackNet +
            '}';
   }
}
