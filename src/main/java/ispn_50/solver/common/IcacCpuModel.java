/*
 * CPU model contract adding utilization and per-phase response times of read-only, local update
 * and remote update transactions, including rollbacks.
 */
package ispn_50.solver.common;

import common.solver.physical.cpu.CpuModel;

public interface
    IcacCpuModel<C extends IcacCpuServiceTimes> extends CpuModel<C>{
    double getCPUUtilization();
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
}
