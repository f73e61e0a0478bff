/*
 * Holds the ten numeric features that describe a cluster state for the Cubist network model and
 * serializes them into one comma-separated row. Model_Net_Cubist_GMU_TPC gets that row through
 * toQueryString and appends a suffix such as ",?,-1,-1" to form each prepare, commit or remote-get
 * query. The setters are plain field writes with no range checks, and every field stays 0.0 until
 * it is set.
 */
package ispn_53.gmu.tpc.physical.input.net;

import ispn_53.physical.common.GmuNetworkServiceTimesNetwork;

/**
 * Input for the GMU Model.
 */
public class ExtendedServiceTimes_Net_Cubist_GMU_TPC implements GmuNetworkServiceTimesNetwork {

   private double numNodes;
   private double numThreads;
   private double remoteNodesInCommit;
   private double prepareRate;
   private double commitRate;
   private double remoteGetRate;
   private double remoteRollbackRate;
   private double prepareMexSize;
   private double cpuUtilization;
   private double memory;
   /**
    * Separator between features; with Java's double formatting, a row for 2 nodes and 4 threads
    * begins "2.0,4.0,".
    */
   protected static final String cubistSep = ",";

   public double getNumNodes() {
      return numNodes;
   }

   public void setNumNodes(double numNodes) {
      this.numNodes = numNodes;
   }

   public double getNumThreads() {
      return numThreads;
   }

   public void setNumThreads(double numThreads) {
      this.numThreads = numThreads;
   }

   public double getRemoteNodesInCommit() {
      return remoteNodesInCommit;
   }

   public void setRemoteNodesInCommit(double remoteNodesInCommit) {
      this.remoteNodesInCommit = remoteNodesInCommit;
   }

   public double getPrepareRate() {
      return prepareRate;
   }

   public void setPrepareRate(double prepareRate) {
      this.prepareRate = prepareRate;
   }

   public double getCommitRate() {
      return commitRate;
   }

   public void setCommitRate(double commitRate) {
      this.commitRate = commitRate;
   }

   public double getRemoteGetRate() {
      return remoteGetRate;
   }

   public void setRemoteGetRate(double remoteGetRate) {
      this.remoteGetRate = remoteGetRate;
   }

   public double getRemoteRollbackRate() {
      return remoteRollbackRate;
   }

   public void setRemoteRollbackRate(double remoteRollbackRate) {
      this.remoteRollbackRate = remoteRollbackRate;
   }

   public double getPrepareMexSize() {
      return prepareMexSize;
   }

   public void setPrepareMexSize(double prepareMexSize) {
      this.prepareMexSize = prepareMexSize;
   }

   public double getCpuUtilization() {
      return cpuUtilization;
   }

   public void setCpuUtilization(double cpuUtilization) {
      this.cpuUtilization = cpuUtilization;
   }

   public double getMemory() {
      return memory;
   }

   public void setMemory(double memory) {
      this.memory = memory;
   }


   /**
    * Column order is fixed here and differs from field order, because remoteRollbackRate is
    * written before remoteGetRate, so reordering changes which value lands in each column. With
    * numNodes 3, numThreads 8 and the rest unset, the result is
    * "3.0,8.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0": ten values, nine commas, and no trailing separator
    * before the model's suffix.
    */
   public String toQueryString(){
      return numNodes+cubistSep+numThreads+cubistSep+remoteNodesInCommit+cubistSep+prepareRate+cubistSep+commitRate+cubistSep+remoteRollbackRate+cubistSep+remoteGetRate+cubistSep+prepareMexSize+cubistSep+cpuUtilization+cubistSep+memory;
   }
}
