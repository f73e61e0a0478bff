/*
 * Holds workload parameters on top of TasWorkload: read counts for read-only and update
 * transactions, the index of the first write, waiting-time values for local and remote commit
 * queues and for remote gets, a count of remote nodes and a throughput figure. Each value is a
 * plain field that callers fill through setters and read through getters, with no checks or
 * derivation. Only keyToValidate combines state: it picks either this class's reads per update
 * transaction or the superclass's getWriteOpsPerTx, depending on the isRR flag. So setRR must run
 * before keyToValidate is read if the second mode is wanted.
 */
package ispn_53.input;

import ispn_50.input.TasWorkload;

/**
 * Workload
 *
 */
public class ISPN_52_TPC_GMU_Workload extends TasWorkload {

   /**
    * Unset fields stay at Java's zero defaults, and no setter rejects negative or zero input, so
    * such values reach callers unchanged.
    */
   private int firstWriteIndex;
   private double readsPerROXact;
   private double readsPerWrXact;


   private double unconditionalLocalCommitQueueWaitingTime;
   private double unconditionalRemoteCommitQueueWaitingTime;
   private double unconditionalRemoteGetWaitingTime;
   private double numPotentiallyAccessedRemoteNodes;
   /**
    * Returned as is by the overridden realThroughput(), so it reads 0.0 until setRealThroughput is
    * called.
    */
   private double realThroughput;

   /**
    * Stays false until setRR(true), so keyToValidate returns readsPerWrXact by default.
    */
   private boolean isRR = false;

   /**
    * Returns reads per update transaction unless isRR is set, in which case it returns the
    * superclass's writes per transaction.
    */
   @Override
   public double keyToValidate() {
      if (!isRR) {
         return readsPerWrXact;
      } else {
         return this.getWriteOpsPerTx();
      }
   }

   public boolean isRR() {
      return isRR;
   }

   /**
    * Switches the source of keyToValidate. For example, with readsPerWrXact 10 and
    * getWriteOpsPerTx 3, it returns 10 before setRR(true) and 3 after.
    */
   public void setRR(boolean RR) {
      isRR = RR;
   }

   @Override
   public double realThroughput() {
      return realThroughput;
   }

   public double getNumPotentiallyAccessedRemoteNodes() {
      return numPotentiallyAccessedRemoteNodes;
   }

   public void setNumPotentiallyAccessedRemoteNodes(double numPotentiallyAccessedRemoteNodes) {
      this.numPotentiallyAccessedRemoteNodes = numPotentiallyAccessedRemoteNodes;
   }

   public void setRealThroughput(double realThroughput) {
      this.realThroughput = realThroughput;
   }

   public double getUnconditionalLocalCommitQueueWaitingTime() {
      return unconditionalLocalCommitQueueWaitingTime;
   }

   public void setUnconditionalLocalCommitQueueWaitingTime(double unconditionalLocalCommitQueueWaitingTime) {
      this.unconditionalLocalCommitQueueWaitingTime = unconditionalLocalCommitQueueWaitingTime;
   }

   public double getUnconditionalRemoteCommitQueueWaitingTime() {
      return unconditionalRemoteCommitQueueWaitingTime;
   }

   public void setUnconditionalRemoteCommitQueueWaitingTime(double unconditionalRemoteCommitQueueWaitingTime) {
      this.unconditionalRemoteCommitQueueWaitingTime = unconditionalRemoteCommitQueueWaitingTime;
   }

   public double getUnconditionalRemoteGetWaitingTime() {
      return unconditionalRemoteGetWaitingTime;
   }

   public void setUnconditionalRemoteGetWaitingTime(double unconditionalRemoteGetWaitingTime) {
      this.unconditionalRemoteGetWaitingTime = unconditionalRemoteGetWaitingTime;
   }

   public double getReadsPerWrXact() {
      return readsPerWrXact;
   }

   public void setReadsPerWrXact(double readsPerWrXact) {
      this.readsPerWrXact = readsPerWrXact;
   }

   public int getFirstWriteIndex() {
      return firstWriteIndex;
   }

   public void setFirstWriteIndex(int firstWriteIndex) {
      this.firstWriteIndex = firstWriteIndex;
   }

   public double getReadsPerROXact() {
      return readsPerROXact;
   }

   public void setReadsPerROXact(double readsPerROXact) {
      this.readsPerROXact = readsPerROXact;
   }

   /**
    * Static and final with no setter, so isBlindWrite returns false for every instance.
    */
   private static final boolean blindWrite = false;

   public boolean isBlindWrite() {
      return blindWrite;
   }

   /**
    * Lists only the fields declared here plus isRR; it leaves out blindWrite and, since it does
    * not call super.toString, any TasWorkload state.
    */
   @Override
   public String toString() {
      return "ISPN_52_TPC_GMU_Workload{" +
            "firstWriteIndex=" + firstWriteIndex +
            ", readsPerROXact=" + readsPerROXact +
            ", readsPerWrXact=" + readsPerWrXact +
            ", unconditionalLocalCommitQueueWaitingTime=" + unconditionalLocalCommitQueueWaitingTime +
            ", unconditionalRemoteCommitQueueWaitingTime=" + unconditionalRemoteCommitQueueWaitingTime +
            ", unconditionalRemoteGetWaitingTime=" + unconditionalRemoteGetWaitingTime +
            ", numPotentiallyAccessedRemoteNodes=" + numPotentiallyAccessedRemoteNodes +
            ", realThroughput=" + realThroughput +
            ", isRR=" + isRR +
            '}';
   }
}
