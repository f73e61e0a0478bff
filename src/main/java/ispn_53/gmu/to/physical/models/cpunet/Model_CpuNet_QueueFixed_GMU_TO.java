/*
 * Combines a queueing CPU model and a fixed-value network model into one GMU physical layer. init
 * initializes the CPU model and then the network model from the two halves of the service-times
 * object, with no value passed between them, and reset clears both. Each response-time query then
 * adds a network term to the CPU term for steps that send messages, returns the CPU term alone
 * otherwise, and returns the network term alone for the pure network queries.
 */
package ispn_53.gmu.to.physical.models.cpunet;

import common.exceptions.TasException;
import common.solver.physical.cpuNet.AbstractCpuNetModel;

import ispn_53.gmu.to.physical.input.cpunet.ExtendedServiceTimes_CpuNet_QueueFixed_GMU_TO;
import ispn_53.gmu.to.physical.models.cpu.Model_Cpu_Queue_GMU_TO;
import ispn_53.physical.common.GmuPhysicalLayer_I;
import ispn_53.physical.models.net.GmuFixedNetModel;

/**
 * Physical layer pairing a queueing CPU model with a fixed-value network model: times that involve
 * messages add network time to CPU time, the rest delegate to the CPU model.
 */
public class Model_CpuNet_QueueFixed_GMU_TO extends AbstractCpuNetModel<ExtendedServiceTimes_CpuNet_QueueFixed_GMU_TO, Model_Cpu_Queue_GMU_TO, GmuFixedNetModel> implements
      GmuPhysicalLayer_I<ExtendedServiceTimes_CpuNet_QueueFixed_GMU_TO> {

   public Model_CpuNet_QueueFixed_GMU_TO() {
      // Both sub-models are built here, so the inherited fields are set before init or reset is
      // called.
      cpuModel = new Model_Cpu_Queue_GMU_TO();
      netModel = new GmuFixedNetModel();
   }

   @Override
   public void init(ExtendedServiceTimes_CpuNet_QueueFixed_GMU_TO serviceTimes) throws TasException {
      cpuModel.init(serviceTimes.getCpuServiceTimes());
      // Unlike the Cubist pairing, no CPU utilization is copied into the network inputs, so the
      // network model sees only the fixed times it is given.
      netModel.init(serviceTimes.getNetServiceTimes());
   }

   @Override
   public void reset() {
      netModel.reset();
      cpuModel.reset();
   }

   @Override
   public double localUpdateXactBusinessLogicResponseTime() {
      return cpuModel.localUpdateXactBusinessLogicResponseTime();
   }

   @Override
   public double putOperationResponseTime() {
      return cpuModel.putOperationResponseTime();
   }

   @Override
   public double localGetOperationResponseTime() {
      return cpuModel.localGetOperationResponseTime();
   }

   @Override
   public double remoteGetOperationResponseTime() {
      // For example a CPU term of 20 plus a network round trip of 250 gives 270.
      return cpuModel.remoteGetOperationResponseTime() + netModel.remoteGetRtt();
   }

   @Override
   public double remoteGetTimeBetweenReplyAndReceipt() {
      // Always 0 here, whatever init received.
      return 0.0;
   }

   @Override
   public double localLocalRollbackResponseTime() {
      return cpuModel.localLocalRollbackResponseTime();
   }

   @Override
   public double localRemoteRollbackResponseTime() {
      return cpuModel.localRemoteRollbackResponseTime() + netModel.coordinatorRollbackNetTime();
   }

   @Override
   public double localUpdateXactPrepareResponseTime() {
      // Both the update prepare and the update commit add a network term; the read-only prepare
      // and commit below do not.
      return cpuModel.localUpdateXactPrepareResponseTime() + netModel.prepareRtt();
   }

   @Override
   public double localUpdateXactCommitResponseTime() {
      return cpuModel.localUpdateXactCommitResponseTime() + netModel.coordinatorCommitNetTime();
   }

   @Override
   public double remoteRollbackResponseTime() {
      return cpuModel.remoteRollbackResponseTime();
   }

   @Override
   public double remoteCommitResponseTime() {
      // CPU only: the remote commit adds no network term.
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

   @Override
   public double sendPrepareNet() {
      // Same value as coordinatorPrepareRtt; both read the network model's prepare round trip.
      return netModel.prepareRtt();
   }

   @Override
   public double unpackingMessageR() {
      return cpuModel.unpackingMessageR();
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
}
