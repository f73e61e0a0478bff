/*
 * Builds the primary-backup GMU physical-layer model from the CPU queue model and a fixed-value
 * network model, both created in the constructor. init must run before any query and initializes
 * the CPU model, then the network model. Unlike the Cubist-based model, it passes no CPU
 * utilization to the network inputs. Cross-node operations sum a CPU response time and a network
 * time, while local ones return the CPU figure alone.
 */
package ispn_53.gmu.pb.physical.model.cpunet;

import common.exceptions.TasException;
import common.solver.physical.cpuNet.AbstractCpuNetModel;

import ispn_53.gmu.pb.physical.input.cpunet.ExtendedServiceTimes_CpuNet_QueueFixed_GMU_PB;
import ispn_53.gmu.pb.physical.model.cpu.Model_Cpu_Queue_GMU_PB;
import ispn_53.gmu.pb.physical.model.net.Model_Net_Fixed_GMU_PB;
import ispn_53.physical.common.PBGmuPhysicalLayer_I;

public class Model_CpuNet_QueueFixed_GMU_PB extends AbstractCpuNetModel<ExtendedServiceTimes_CpuNet_QueueFixed_GMU_PB, Model_Cpu_Queue_GMU_PB, Model_Net_Fixed_GMU_PB> implements PBGmuPhysicalLayer_I<ExtendedServiceTimes_CpuNet_QueueFixed_GMU_PB> {


   @Override
   public double localUpdateXactBusinessLogicResponseTime() {
      return cpuModel.localUpdateXactBusinessLogicResponseTime();
   }

   @Override
   public double putOperationResponseTime() {
      return cpuModel.putOperationResponseTime();
   }

  /**
   * Plain local and remote get queries are answered with the primary-node figures.
   */
  @Override
  public double localGetOperationResponseTime() {
    return primaryLocalGetOperationResponseTime();
  }

  @Override
  public double remoteGetOperationResponseTime() {
    return primaryRemoteGetOperationResponseTime();
  }

  @Override
   public double remoteGetTimeBetweenReplyAndReceipt() {
      // The reply-to-receipt interval is not modelled and is always 0.
      return 0;
   }

   @Override
   public double localLocalRollbackResponseTime() {
      return cpuModel.localLocalRollbackResponseTime();
   }

   @Override
   public double localRemoteRollbackResponseTime() {
      // Only the rollback that involves remote nodes pays the coordinator rollback network time on
      // top of its CPU time.
      return cpuModel.localRemoteRollbackResponseTime() + netModel.coordinatorRollbackNetTime();
   }

   @Override
   public double localUpdateXactPrepareResponseTime() {
      double cpuR = cpuModel.localUpdateXactPrepareResponseTime();
      double netR = netModel.prepareRtt();
      if (log.isTraceEnabled()) log.trace("ulpR: cpuR " + cpuR + " netR " + netR);
      // For instance, a cpuR of 0.2 plus a prepare RTT of 1.0 gives 1.2.
      return cpuR + netR;
   }

   @Override
   public double localUpdateXactCommitResponseTime() {
      double cpuR = cpuModel.localUpdateXactCommitResponseTime();
      // Commit adds the coordinator commit network time, not a round trip, to its CPU time.
      double netR = netModel.coordinatorCommitNetTime();
      if (log.isTraceEnabled()) log.trace("ulcR: cpuR " + cpuR + " netR " + netR);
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
    * For a prepare RTT of 1.0 this returns 0.5.
    */
   @Override
   public double sendPrepareNet() {
      // one-way time taken as half of the prepare round trip
      return  netModel.prepareRtt() * 0.5d;
   }

   @Override
   public double unpackingMessageR() {
      return cpuModel.unpackingMessageR();
   }

   @Override
   public void init(ExtendedServiceTimes_CpuNet_QueueFixed_GMU_PB extendedServiceTimes_cpuNet_queue_fixed_gmu_pb) throws TasException {
      // The two inits are independent here, since the network inputs take nothing from the CPU
      // result. The CPU init still fails with TasException if either queue is unstable.
      cpuModel.init(extendedServiceTimes_cpuNet_queue_fixed_gmu_pb.getCpuServiceTimes());
      netModel.init(extendedServiceTimes_cpuNet_queue_fixed_gmu_pb.getNetServiceTimes());
   }



   public Model_CpuNet_QueueFixed_GMU_PB() {
      this.cpuModel = new Model_Cpu_Queue_GMU_PB();
      this.netModel = new  Model_Net_Fixed_GMU_PB();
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
      // This is the same network RTT that the prepare response time adds to its CPU time.
      return netModel.prepareRtt();
   }

   @Override
   public double remoteGetNetTime() {
      return netModel.remoteGetRtt();
   }

   @Override
   public void reset() {
      // The network model is reset first; the CPU model's reset is empty.
      netModel.reset();
      cpuModel.reset();
   }

   @Override
   public double backupRemoteGetOperationResponseTime() {
      // Backup remote gets add the same remoteGetRtt as primary remote gets, so the backup and
      // primary figures differ only in their CPU queues.
      return cpuModel.backupRemoteGetOperationResponseTime() + netModel.remoteGetRtt();
   }

   @Override
   public double primaryRemoteGetOperationResponseTime() {
       double cpuR = cpuModel.primaryRemoteGetOperationResponseTime();
       double netR = netModel.remoteGetRtt();
       if (log.isTraceEnabled())
         log.trace("RemoteGetR cpuR " + cpuR + " netR "+ netR);
       return cpuR + netR;
   }

   @Override
   public double primaryLocalGetOperationResponseTime() {
      return cpuModel.primaryLocalGetOperationResponseTime();
   }

   @Override
   public double backupLocalGetOperationResponseTime() {
      return cpuModel.backupLocalGetOperationResponseTime();
   }
}
