/*
 * Models the CPU with no contention: each response-time method returns the matching base service
 * time from the wrapped GmuCpuServiceTimesImpl unchanged. init must run first, since it caches
 * that object from the GmuFixedCpuServiceTimes input, and before init every accessor would
 * dereference a null field. Model_Cpu_Queue_GMU_TPC exposes the same accessors but passes these
 * values through a queue, so the two models can be swapped over the same service times.
 */
package ispn_53.gmu.tpc.physical.models;

import common.exceptions.TasException;
import common.solver.physical.cpu.AbstractCpuModel;

import ispn_53.gmu.tpc.physical.input.cpu.GmuFixedCpuServiceTimes;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;

/**
 * Fixed Cpu Implementation.
 */
public class Model_Cpu_Fixed_GMU_TPC extends AbstractCpuModel<GmuFixedCpuServiceTimes> {


   /**
    * Cached in init so that each accessor skips the getOriginalS call.
    */
   private GmuCpuServiceTimesImpl originalS;



   @Override
   public void init(GmuFixedCpuServiceTimes gmuFixedCpuServiceTimes) throws TasException {
      this.serviceTimes = gmuFixedCpuServiceTimes;
      originalS = this.serviceTimes.getOriginalS();
   }

   public double localUpdateXactBusinessLogicResponseTime() {
      return originalS.getUpdateTxBusinessLogicS();
   }

   public double putOperationResponseTime() {
      return originalS.getPutS();
   }

   public double localGetOperationResponseTime() {
      return originalS.getLocalGetS();
   }

   /**
    * Reads the local-remote-get time; the remote-remote-get time goes to unpackingMessageR
    * instead.
    */
   public double remoteGetOperationResponseTime() {
      return originalS.getLocalRemoteGetS();
   }

   public double readOnlyXactBusinessLogicResponseTime() {
      return originalS.getReadOnlyTxBusinessLogicS();
   }

   public double readOnlyXactPrepareResponseTime() {
      return originalS.getReadOnlyTxPrepareS();
   }

   public double readOnlyXactCommitResponseTime() {
      return originalS.getReadOnlyTxCommitS();
   }

   public double localLocalRollbackResponseTime() {
      return originalS.getUpdateTxLocalLocalRollbackS();
   }

   public double localRemoteRollbackResponseTime() {
      return originalS.getUpdateTxLocalRemoteRollbackS();
   }

   public double localUpdateXactPrepareResponseTime() {
      return originalS.getUpdateTxPrepareS();
   }

   public double localUpdateXactCommitResponseTime() {
      return originalS.getUpdateTxCommitS();
   }

   public double remoteRollbackResponseTime() {
      return originalS.getUpdateTxRemoteRollbackS();
   }

   /**
    * Remote commit maps to the update transaction's remote execution service time.
    */
   public double remoteCommitResponseTime() {
      return originalS.getUpdateTxRemoteExecutionS();
   }

   public double unpackingMessageR() {
      return originalS.getRemoteRemoteGetS();
   }

   /**
    * Returns the constant -1 instead of computing a utilization, since no queue is modelled here.
    */
   @Override
   public double cpuUtilization() {
      return -1;
   }

   /**
    * No closed-class queue exists in this model, so zero is reported.
    */
   @Override
   public double closedCpuUtilization() {
      return 0;
   }

   /**
    * The only state is the cached input, which the next init replaces, so nothing needs clearing.
    */
   @Override
   public void reset() {
      //do nothing
   }

}
