/*
 * Holds the common workload numbers of the TAS models in thirteen private double fields with plain
 * getters and setters, none of which validates its argument. The class is abstract, so a concrete
 * workload subclasses it; numCores is the one method here that implements Workload.
 */
package ispn_50.input;

import common.input.Workload;

/**
 * The workload parameters shared by the TAS models. Each is 0 until its setter is called.
 */
public abstract class TasWorkload implements Workload {

   private double lambda;
   private double writePercentage;
   /**
    * Counts such as nodes, threads and cores are doubles too, so a value like 2.5 is accepted and
    * later arithmetic with them is floating point.
    */
   private double numNodes;
   private double threadsPerNode;
   private double numCores;
   /**
    * Stored as given, not checked to lie in [0,1]; TasUtil.checkProb is the shared check for that.
    */
   private double localAccessProbability;
   private double localPrimaryOwnerProbability;
   /**
    * Not checked against numNodes; a replication degree above the node count is stored as given.
    */
   private double replicationDegree;
   private double writeOpsPerTx;
   private double applicationContentionFactor;
   private double prepareMessageSize;
   private double mem;
   private double ntcb;

   /**
    * Returns the same field as getNumCores, so the two can never disagree; callers typed on
    * Workload reach it through this name.
    */
   @Override
   public double numCores() {
      return numCores;
   }

   public double getLambda() {
      return lambda;
   }

   public void setLambda(double lambda) {
      this.lambda = lambda;
   }

   public double getWritePercentage() {
      return writePercentage;
   }

   public void setWritePercentage(double writePercentage) {
      this.writePercentage = writePercentage;
   }

   public double getNumNodes() {
      return numNodes;
   }

   public void setNumNodes(double numNodes) {
      this.numNodes = numNodes;
   }

   public double getThreadsPerNode() {
      return threadsPerNode;
   }

   public void setThreadsPerNode(double threadsPerNode) {
      this.threadsPerNode = threadsPerNode;
   }

   public double getNumCores() {
      return numCores;
   }

   public void setNumCores(double numCores) {
      this.numCores = numCores;
   }

   public double getLocalAccessProbability() {
      return localAccessProbability;
   }

   public void setLocalAccessProbability(double localAccessProbability) {
      this.localAccessProbability = localAccessProbability;
   }

   public double getLocalPrimaryOwnerProbability() {
      return localPrimaryOwnerProbability;
   }

   public void setLocalPrimaryOwnerProbability(double localPrimaryOwnerProbability) {
      this.localPrimaryOwnerProbability = localPrimaryOwnerProbability;
   }

   public double getReplicationDegree() {
      return replicationDegree;
   }

   public void setReplicationDegree(double replicationDegree) {
      this.replicationDegree = replicationDegree;
   }

   public double getWriteOpsPerTx() {
      return writeOpsPerTx;
   }

   public void setWriteOpsPerTx(double writeOpsPerTx) {
      this.writeOpsPerTx = writeOpsPerTx;
   }

   public double getApplicationContentionFactor() {
      return applicationContentionFactor;
   }

   public void setApplicationContentionFactor(double applicationContentionFactor) {
      this.applicationContentionFactor = applicationContentionFactor;
   }

   public double getPrepareMessageSize() {
      return prepareMessageSize;
   }

   public void setPrepareMessageSize(double prepareMessageSize) {
      this.prepareMessageSize = prepareMessageSize;
   }

   public double getMem() {
      return mem;
   }

   public void setMem(double mem) {
      this.mem = mem;
   }

   public double getNtcb() {
      return ntcb;
   }

   public void setNtcb(double ntcb) {
      this.ntcb = ntcb;
   }
}
