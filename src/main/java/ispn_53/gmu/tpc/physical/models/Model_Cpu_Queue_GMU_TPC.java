/*
 * Turns base CPU service times into response times by solving two open multi-server queues that
 * share one core count: one built from the open classes and tagged GLOBAL, one built from the
 * closed classes and tagged CLOSED. init builds and solves both, so it must run before any
 * accessor. Each accessor then passes one service time from the input object to the queue that
 * serves that kind of work: the nine local and read-only transaction phases use the closed queue,
 * while put, remote get, remote rollback, remote commit and message unpacking use the global one.
 */
package ispn_53.gmu.tpc.physical.models;

import common.exceptions.TasException;
import common.exceptions.UnstableCpuException;
import common.solver.physical.cpu.AbstractCpuModel;

import ispn_53.gmu.tpc.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_TPC;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import queuing.exceptions.UnstableQueueException;
import queuing.open.YuLoadIndependentOpenMMK;

/**
 * Implements the modeling of the CPU as a multi-server open queue.
 */
public class Model_Cpu_Queue_GMU_TPC extends AbstractCpuModel<ExtendedServiceTimes_Cpu_Queue_GMU_TPC> {


   /**
    * Queue for puts and remote-side work; its utilization is what cpuUtilization reports.
    */
   private YuLoadIndependentOpenMMK globalCpu;
   /**
    * Queue for local transaction phases; its utilization is what closedCpuUtilization reports.
    */
   private YuLoadIndependentOpenMMK closedCpu;
   private GmuCpuServiceTimesImpl originalS;


   private static final Log log = LogFactory.getLog(Model_Cpu_Queue_GMU_TPC.class);


   @Override
   public void init(ExtendedServiceTimes_Cpu_Queue_GMU_TPC extendedServiceTimesCpuQueueGMUTPC) throws TasException {
      // Both queues receive the same core count but separate class arrays, and each is solved on
      // its own.
      globalCpu = new YuLoadIndependentOpenMMK(extendedServiceTimesCpuQueueGMUTPC.getNumCores(), extendedServiceTimesCpuQueueGMUTPC.getClazzes());
      closedCpu = new YuLoadIndependentOpenMMK(extendedServiceTimesCpuQueueGMUTPC.getNumCores(),extendedServiceTimesCpuQueueGMUTPC.getClosedClazzes());
      globalCpu.setID(GLOBAL);
      closedCpu.setID(CLOSED);
      originalS = extendedServiceTimesCpuQueueGMUTPC.getInputCpuServiceTimes();
      // The global queue is solved first; if it is unstable, the exception leaves init before
      // closedCpu is solved, although originalS is already set.
      solveCpu(globalCpu);
      solveCpu(closedCpu);
   }

   /**
    * Converts the queue library's UnstableQueueException into UnstableCpuException, keeping only
    * its message; the queue's state is logged only when trace logging is enabled.
    */
   private void solveCpu(YuLoadIndependentOpenMMK cpu) throws TasException {
      try {
         cpu.solve();
      } catch (UnstableQueueException u){
         if(log.isTraceEnabled()){
            log.trace("The cpu is unstable.\n"+cpu.toString()+"\n"+u.getMessage());
         }
         throw new UnstableCpuException(u.getMessage());
      }
   }

   /**
    * Local business logic is charged to the closed queue, so its response time depends on the
    * closed classes' load.
    */
   public double localUpdateXactBusinessLogicResponseTime() {
      return closedCpu.getResponseTimeByServiceTime(originalS.getUpdateTxBusinessLogicS());
   }

   /**
    * Puts go to the global queue, unlike the other local-side operations.
    */
   public double putOperationResponseTime() {
      return globalCpu.getResponseTimeByServiceTime(originalS.getPutS());
   }

   public double localGetOperationResponseTime() {
      return closedCpu.getResponseTimeByServiceTime(originalS.getLocalGetS());
   }

   /**
    * Uses the local-remote-get service time on the global queue; the remote-remote-get time is
    * used by unpackingMessageR.
    */
   public double remoteGetOperationResponseTime() {
      return globalCpu.getResponseTimeByServiceTime(originalS.getLocalRemoteGetS());
   }

   public double readOnlyXactBusinessLogicResponseTime() {
      return closedCpu.getResponseTimeByServiceTime(originalS.getReadOnlyTxBusinessLogicS());
   }

   public double readOnlyXactPrepareResponseTime() {
      return closedCpu.getResponseTimeByServiceTime(originalS.getReadOnlyTxPrepareS());
   }

   public double readOnlyXactCommitResponseTime() {
      return closedCpu.getResponseTimeByServiceTime(originalS.getReadOnlyTxCommitS());
   }

   public double localLocalRollbackResponseTime() {
      return closedCpu.getResponseTimeByServiceTime(originalS.getUpdateTxLocalLocalRollbackS());
   }

   public double localRemoteRollbackResponseTime() {
      return closedCpu.getResponseTimeByServiceTime(originalS.getUpdateTxLocalRemoteRollbackS());
   }

   public double localUpdateXactPrepareResponseTime() {
      return closedCpu.getResponseTimeByServiceTime(originalS.getUpdateTxPrepareS());
   }

   public double localUpdateXactCommitResponseTime() {
      return closedCpu.getResponseTimeByServiceTime(originalS.getUpdateTxCommitS());
   }

   public double remoteRollbackResponseTime() {
      return globalCpu.getResponseTimeByServiceTime(originalS.getUpdateTxRemoteRollbackS());
   }

   /**
    * Remote commit maps to the update transaction's remote execution service time.
    */
   public double remoteCommitResponseTime() {
      return globalCpu.getResponseTimeByServiceTime(originalS.getUpdateTxRemoteExecutionS());
   }

   public double unpackingMessageR() {
      return globalCpu.getResponseTimeByServiceTime(originalS.getRemoteRemoteGetS());
   }

   /**
    * Covers only the global queue; the closed queue's load is reported separately.
    */
   @Override
   public double cpuUtilization() {
      return globalCpu.utilization();
   }

   @Override
   public double closedCpuUtilization() {
      return closedCpu.utilization();
   }

   /**
    * Each init builds new queues, so nothing needs clearing here.
    */
   @Override
   public void reset() {
      //do nothing
   }
}
