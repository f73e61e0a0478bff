package ispn_53.physical.common;

import common.solver.physical.cpuNet.CpuNetModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The response and network times that the GMU logical solvers ask of their physical layer.
 */
public interface GmuPhysicalLayer_I<S extends GmuCpuNetExtendedServiceTimes> extends CpuNetModel<S> {
   /**
    * Interface fields are implicitly public static final, so every implementation shares this one
    * logger.
    */
   Log log = LogFactory.getLog(GmuPhysicalLayer_I.class);

   double localUpdateXactBusinessLogicResponseTime();

   double putOperationResponseTime();

   double localGetOperationResponseTime();

   double remoteGetOperationResponseTime();

   double remoteGetTimeBetweenReplyAndReceipt();

   double localLocalRollbackResponseTime();

   double localRemoteRollbackResponseTime();

   double localUpdateXactPrepareResponseTime();

   double localUpdateXactCommitResponseTime();

   double remoteRollbackResponseTime();

   double remoteCommitResponseTime();

   double coordinatorCommitNetTime();

   double coordinatorRollbackNetTime();

   double ackNackNetTime();

   double sendPrepareNet();

   double unpackingMessageR();

   double readOnlyXactBusinessLogicResponseTime();

   double readOnlyXactPrepareResponseTime();

   double readOnlyXactCommitResponseTime();

   double coordinatorPrepareRtt();

   double remoteGetNetTime();

   double cpuUtilization();

   double closedCpuUtilization();
}
