/*
 * Estimates CPU response times for transaction phases and key-value operations by solving two open
 * multi-server queues, one fed with the primary's class data and one with the backup's. init must
 * run first: it builds and solves both queues and keeps the per-operation service times. Each
 * query then passes one stored service time to one solved queue and returns that queue's response
 * time for it. Read-only phases and the backup-named gets go to the backup queue, and every other
 * query goes to the primary queue.
 */
package ispn_53.gmu.pb.physical.model.cpu;

import common.exceptions.TasException;
import common.solver.physical.cpu.AbstractCpuModel;

import ispn_53.gmu.pb.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_PB;
import ispn_53.gmu.tpc.physical.models.Model_Cpu_Queue_GMU_TPC;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import queuing.exceptions.UnstableQueueException;
import queuing.open.YuLoadIndependentOpenMMK;

/**
 * Cpu:
 *      - Load Independent Open MMK model (Yu)
 * A limitation of this model. The response time (and derivatives) can be retrieved only after the solve() method has been invoked.
 *
 */
public class Model_Cpu_Queue_GMU_PB extends AbstractCpuModel<ExtendedServiceTimes_Cpu_Queue_GMU_PB> {

  private static final Log log = LogFactory.getLog(Model_Cpu_Queue_GMU_TPC.class);

  private YuLoadIndependentOpenMMK primaryCpu;

  private YuLoadIndependentOpenMMK backupCpu;

  private GmuCpuServiceTimesImpl originalS;


  @Override
  public void init(ExtendedServiceTimes_Cpu_Queue_GMU_PB extendedServiceTimes_Cpu_Queue_GMU_PB) throws TasException {
    // Both queues use the same core count and differ only in the class data given to each.
    primaryCpu = new YuLoadIndependentOpenMMK(extendedServiceTimes_Cpu_Queue_GMU_PB.getNumCores(), extendedServiceTimes_Cpu_Queue_GMU_PB.getPrimaryClazz());
    backupCpu = new YuLoadIndependentOpenMMK(extendedServiceTimes_Cpu_Queue_GMU_PB.getNumCores(), extendedServiceTimes_Cpu_Queue_GMU_PB.getBackupClazz());
    originalS = extendedServiceTimes_Cpu_Queue_GMU_PB.getInputCpuServiceTimes();
    log.trace(originalS);
    try {
      // Both queues are solved once here, and every query below relies on that. Calling a query
      // before init dereferences a null queue field.
      primaryCpu.solve();
      backupCpu.solve();
      if (log.isTraceEnabled()) {
        log.trace(extendedServiceTimes_Cpu_Queue_GMU_PB.getPrimaryClazz());
        log.trace(extendedServiceTimes_Cpu_Queue_GMU_PB.getBackupClazz());
      }
    } catch (UnstableQueueException e) {
      log.error("Cpu is unstable ");

      throw new TasException(e.getMessage());
    }

  }

  /**
   * Business logic of a local update transaction is charged to the primary queue at its stored
   * service time.
   */
  public double localUpdateXactBusinessLogicResponseTime() {


    return primaryCpu.getResponseTimeByServiceTime(originalS.getUpdateTxBusinessLogicS());
  }

  public double putOperationResponseTime() {
    return primaryCpu.getResponseTimeByServiceTime(originalS.getPutS());

  }

  public double primaryLocalGetOperationResponseTime() {
    return primaryCpu.getResponseTimeByServiceTime(originalS.getLocalGetS());

  }

  /**
   * Uses the same local-get service time as the primary variant but asks the backup queue, so the
   * two results differ only through each queue's load.
   */
  public double backupLocalGetOperationResponseTime() {
    return backupCpu.getResponseTimeByServiceTime(originalS.getLocalGetS());

  }


  public double primaryRemoteGetOperationResponseTime() {
    return primaryCpu.getResponseTimeByServiceTime(originalS.getLocalRemoteGetS());

  }

  public double backupRemoteGetOperationResponseTime() {
    return backupCpu.getResponseTimeByServiceTime(originalS.getLocalRemoteGetS());

  }


  /**
   * Read-only transaction phases (business logic, prepare, commit) all go to the backup queue.
   */
  public double readOnlyXactBusinessLogicResponseTime() {
    return backupCpu.getResponseTimeByServiceTime(originalS.getReadOnlyTxBusinessLogicS());

  }

  public double readOnlyXactPrepareResponseTime() {
    return backupCpu.getResponseTimeByServiceTime(originalS.getReadOnlyTxPrepareS());

  }

  public double readOnlyXactCommitResponseTime() {
    return backupCpu.getResponseTimeByServiceTime(originalS.getReadOnlyTxCommitS());

  }

  public double localLocalRollbackResponseTime() {
    return primaryCpu.getResponseTimeByServiceTime(originalS.getUpdateTxLocalLocalRollbackS());

  }

  public double localRemoteRollbackResponseTime() {
    return primaryCpu.getResponseTimeByServiceTime(originalS.getUpdateTxLocalRemoteRollbackS());

  }

  public double localUpdateXactPrepareResponseTime() {
    return (primaryCpu.getResponseTimeByServiceTime(originalS.getUpdateTxPrepareS()));

  }

  public double localUpdateXactCommitResponseTime() {
    return (primaryCpu.getResponseTimeByServiceTime(originalS.getUpdateTxCommitS()));

  }

  public double remoteRollbackResponseTime() {
    return primaryCpu.getResponseTimeByServiceTime(originalS.getUpdateTxRemoteRollbackS());

  }

  /**
   * Remote commit is priced with the update transaction's remote-execution service time on the
   * primary queue.
   */
  public double remoteCommitResponseTime() {
    return primaryCpu.getResponseTimeByServiceTime(originalS.getUpdateTxRemoteExecutionS());

  }

  @Override
  public double cpuUtilization() {
    // Only the primary queue's utilization is reported; the backup queue's plays no part in this
    // figure.
    return primaryCpu.utilization();
  }


  /**
   * Message unpacking is priced with the remote-remote get service time on the primary queue.
   */
  public double unpackingMessageR() {
    return primaryCpu.getResponseTimeByServiceTime(originalS.getRemoteRemoteGetS());

  }

  @Override
  public double closedCpuUtilization() {
    // No closed-model figure is computed; callers always get the constant -1.
    return -1;
  }

  /**
   * There is nothing to clear, because init replaces both queues with new objects each time it
   * runs.
   */
  @Override
  public void reset() {
      // do nothing
  }
}
