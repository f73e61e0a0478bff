/*
 * Combines a queueing CPU model with a fixed-value network model into one physical layer that
 * answers response-time questions for GMU two-phase-commit transactions. Purely local phases
 * delegate to the CPU model. Pure network figures delegate to the network model. Phases that cross
 * nodes (remote get, prepare, local commit and remote-side rollback) add a CPU time to a network
 * time. Both sub-models are created in the constructor. init then passes each one its part of the
 * combined service times, which the later queries read.
 */
package ispn_53.physical.models.cpunet;

import common.exceptions.TasException;
import common.solver.physical.cpuNet.AbstractCpuNetModel;

import ispn_53.gmu.tpc.physical.models.Model_Cpu_Queue_GMU_TPC;
import ispn_53.physical.common.GmuPhysicalLayer_I;
import ispn_53.physical.input.cpunet.GmuExtendedQueueCpuFixedNetServiceTimes;
import ispn_53.physical.models.net.GmuFixedNetModel;

public class GmuQueueCpuFixedNetModel extends AbstractCpuNetModel<GmuExtendedQueueCpuFixedNetServiceTimes, Model_Cpu_Queue_GMU_TPC, GmuFixedNetModel> implements
		GmuPhysicalLayer_I<GmuExtendedQueueCpuFixedNetServiceTimes> {

   @Override
   public double localUpdateXactBusinessLogicResponseTime() {
      return cpuModel.localUpdateXactBusinessLogicResponseTime();
   }

   @Override
   public double putOperationResponseTime() {
      // delegating!
      return cpuModel.putOperationResponseTime();
   }

   @Override
   public double localGetOperationResponseTime() {
      return cpuModel.localGetOperationResponseTime();
   }

   /**
    * A remote get costs the CPU work for the request plus the network round trip to fetch the
    * value, so the two parts are summed.
    */
   @Override
   public double remoteGetOperationResponseTime() {
      // the response time is the time to perform the local thing plus the net time
      
      double cpuR = cpuModel.remoteGetOperationResponseTime();
      double netR = netModel.remoteGetRtt();
      
      if(log.isTraceEnabled()){
         log.trace("RemoteGetR cpuR "+cpuR+" netR "+netR);
      }
      
      return cpuR + netR;
   }

   @Override
   public double remoteGetTimeBetweenReplyAndReceipt() {
      // Fixed at zero: this model charges no time between a remote reply and its receipt.
      return 0.0;
   }

   @Override
   public double localLocalRollbackResponseTime() {
      return cpuModel.localLocalRollbackResponseTime();
   }

   @Override
   public double localRemoteRollbackResponseTime() {
      // A rollback involving remote nodes adds the coordinator's rollback network time to the CPU
      // rollback cost. A purely local rollback adds nothing.
      return cpuModel.localRemoteRollbackResponseTime() + netModel.coordinatorRollbackNetTime();
   }

   /**
    * Prepare pays the local CPU cost plus the prepare round trip to the other nodes. For example,
    * cpuR 2.0 and netR 3.5 give 5.5.
    */
   @Override
   public double localUpdateXactPrepareResponseTime() {
      // preparation for the other nodes!
      double cpuR = cpuModel.localUpdateXactPrepareResponseTime();
      double netR = netModel.prepareRtt();
      
      if(log.isTraceEnabled()){
         log.trace("ulpR: cpuR "+cpuR+" netR "+netR);
      }
      
      return cpuR + netR;
   }

   /**
    * Commit adds the coordinator's commit network time to the CPU commit cost, in the same way as
    * prepare.
    */
   @Override
   public double localUpdateXactCommitResponseTime() {
      double cpuR = cpuModel.localUpdateXactCommitResponseTime();
      double netR = netModel.coordinatorCommitNetTime();
      
      if(log.isTraceEnabled()){
         log.trace("ulcR: cpuR "+cpuR+" netR "+netR);
      }
      
      return cpuR + netR;
   }

   @Override
   public double remoteRollbackResponseTime() {
      return cpuModel.remoteRollbackResponseTime();
   }

   @Override
   public double remoteCommitResponseTime() {
      return cpuModel.remoteCommitResponseTime();
   }

   @Override
   public double coordinatorCommitNetTime() {
      return netModel.coordinatorCommitNetTime();
   }

   @Override
   public double coordinatorRollbackNetTime() {
      return netModel.coordinatorRollbackNetTime();
   }

   @Override
   public double ackNackNetTime() {
      return netModel.ackNackNetTime();
   }

   /**
    * Uses the same prepare round trip that coordinatorPrepareRtt reports.
    */
   @Override
   public double sendPrepareNet() {
      return netModel.prepareRtt();
   }

   @Override
   public double unpackingMessageR() {
      return cpuModel.unpackingMessageR();
   }

   /**
    * The combined input is split: CPU service times go to the queue model and network service
    * times go to the fixed network model.
    */
   @Override
   public void init(GmuExtendedQueueCpuFixedNetServiceTimes gmuExtendedQueueCpuFixedNetServiceTimes) throws TasException {
      cpuModel.init(gmuExtendedQueueCpuFixedNetServiceTimes.getCpuServiceTimes());
      netModel.init(gmuExtendedQueueCpuFixedNetServiceTimes.getNetServiceTimes());
   }

   /**
    * The sub-models are created here but stay without input until init is called.
    */
   public GmuQueueCpuFixedNetModel() {
      super();
      cpuModel = new Model_Cpu_Queue_GMU_TPC();
      netModel = new GmuFixedNetModel();
   }

   @Override
   public double readOnlyXactBusinessLogicResponseTime() {
      return cpuModel.readOnlyXactBusinessLogicResponseTime();
   }

   @Override
   public double readOnlyXactPrepareResponseTime() {
      return cpuModel.readOnlyXactPrepareResponseTime();
   }

   @Override
   public double readOnlyXactCommitResponseTime() {
      return cpuModel.readOnlyXactCommitResponseTime();
   }

   @Override
   public double coordinatorPrepareRtt() {
      return netModel.prepareRtt();
   }

	@Override
	public double remoteGetNetTime() {
		return netModel.remoteGetRtt();
	}

   /**
    * Nothing to clear, since neither sub-model is reset from here.
    */
   @Override
   public void reset() {}
}
