/*
 * Extends CpuNetModel with getters for the response times of read-only and update transaction
 * phases. It also exposes network prepare round trip, network commit time, and CPU and network
 * utilization.
 */
package ispn_50.solver.common;

import common.solver.physical.cpuNet.CpuNetModel;

public interface
    CpuNetModel_Icac<S extends IcacCpuNetServiceTimes> extends CpuNetModel<S>{
  /**
   * Network share of the prepare phase; getPrepareRtt below reports the round trip.
   */
  double getNetPrepareResponseTime();
  double getUpdateRemoteTxRollbackR();
  double getReadOnlyTxLocalExecutionR();
  double getReadOnlyTxCommitR();
  double getReadOnlyTxPrepareR();
  double getUpdateLocalTxLocalExecutionR();
  double getUpdateLocalTxLocalLocalRollbackR();
  double getUpdateLocalTxLocalRemoteRollbackR();
  double getUpdateRemoteTxCommitR();
  double getUpdateRemoteTxExecutionR();
  double getUpdateLocalTxPrepareR();
  double getUpdateLocalTxCommitR();
  double getPrepareRtt();
  double getNetCommitTime();
  double getCPUUtilization();
  double getNetUtilization();
}
