/*
 * Builds a physical-layer model for primary-backup GMU by pairing the CPU queue model with a
 * Cubist-based network model, both created in the constructor. init must be called before any
 * query. It initializes the CPU model first, hands its utilization to the network service times,
 * and then initializes the network model, so the network estimate depends on CPU load. Operations
 * that cross nodes add a CPU response time to a network time, while purely local ones return the
 * CPU value unchanged.
 */
package ispn_53.gmu.pb.physical.model.cpunet;

import common.exceptions.TasException;
import common.solver.physical.cpuNet.AbstractCpuNetModel;

import ispn_53.gmu.pb.physical.input.cpunet.ExtendedServiceTimes_CpuNet_QueueCubist_GMU_PB;
import ispn_53.gmu.pb.physical.model.cpu.Model_Cpu_Queue_GMU_PB;
import ispn_53.gmu.pb.physical.model.net.Model_Net_Cubist_GMU_PB;
import ispn_53.physical.common.PBGmuPhysicalLayer_I;

public class Model_CpuNet_QueueCubist_GMU_PB extends AbstractCpuNetModel<ExtendedServiceTimes_CpuNet_QueueCubist_GMU_PB, Model_Cpu_Queue_GMU_PB,Model_Net_Cubist_GMU_PB> implements PBGmuPhysicalLayer_I<ExtendedServiceTimes_CpuNet_QueueCubist_GMU_PB> {


   @Override
   public double localUpdateXactBusinessLogicResponseTime() {
      return cpuModel.localUpdateXactBusinessLogicResponseTime();
   }

   @Override
   public double putOperationResponseTime() {
      return cpuModel.putOperationResponseTime();
   }

   @Override
   public double remoteGetTimeBetweenReplyAndReceipt() {
      // No gap between reply and receipt is modelled, so the constant 0 is returned.
      return 0;
   }

   @Override
   public double localLocalRollbackResponseTime() {
      return cpuModel.localLocalRollbackResponseTime();
   }

   @Override
   public double localRemoteRollbackResponseTime() {
      // A rollback that reaches remote nodes adds the coordinator's rollback network time to its
      // CPU part.
      return cpuModel.localRemoteRollbackResponseTime() + netModel.coordinatorRollbackNetTime();
   }

   @Override
   public double localUpdateXactPrepareResponseTime() {
      double cpuR = cpuModel.localUpdateXactPrepareResponseTime();
      double netR = netModel.prepareRtt();
      if (log.isTraceEnabled()) log.trace("ulpR: cpuR " + cpuR + " netR " + netR);
      // For example, a cpuR of 0.3 and a netR of 1.2 give a prepare response time of 1.5.
      return cpuR + netR;
   }

   @Override
   public double localUpdateXactCommitResponseTime() {
      double cpuR = cpuModel.localUpdateXactCommitResponseTime();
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
    * With a prepare RTT of 0.8 the result is 0.4.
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
   public void init(ExtendedServiceTimes_CpuNet_QueueCubist_GMU_PB extendedServiceTimes_cpuNet_queue_cubist_gmu_pb) throws TasException {
      cpuModel.init(extendedServiceTimes_cpuNet_queue_cubist_gmu_pb.getCpuServiceTimes());
      // This line must stay between the two inits. cpuUtilization reads the primary queue that
      // cpuModel.init has just solved, and netModel.init then runs with that value already set.
      extendedServiceTimes_cpuNet_queue_cubist_gmu_pb.getNetServiceTimes().setCpuUtilization(cpuModel.cpuUtilization());
      netModel.init(extendedServiceTimes_cpuNet_queue_cubist_gmu_pb.getNetServiceTimes());
   }



   public Model_CpuNet_QueueCubist_GMU_PB() {
      this.cpuModel = new Model_Cpu_Queue_GMU_PB();
      this.netModel = new  Model_Net_Cubist_GMU_PB();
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
      // This is the same RTT that localUpdateXactPrepareResponseTime adds to its CPU time.
      return netModel.prepareRtt();
   }

   @Override
   public double remoteGetNetTime() {
      return netModel.remoteGetRtt();
   }

   @Override
   public void reset() {
      // Resets are forwarded to the network model first; the CPU model's reset does nothing.
      netModel.reset();
      cpuModel.reset();
   }

   /**
    * Forwards the Cubist caching flag to the network model; setCacheCubistValues below does the
    * same.
    */
   public void setCubistCacheValues(boolean b){
      netModel.setCacheValues(b);
   }

   /**
    * It includes not only the R in the CPU, but the aggregated R of netTime within local site + the remote instance request rtt.
    */
   @Override
   public double backupRemoteGetOperationResponseTime() {
      // The network part uses the model's backup-specific remote-get RTT, while
      // primaryRemoteGetOperationResponseTime uses remoteGetRtt.
      return cpuModel.backupRemoteGetOperationResponseTime() + netModel.backupRemoteGetRtt();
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

   public void setCacheCubistValues(boolean b){
      netModel.setCacheValues(b);
   }


   /**
    * The generic local and remote get queries resolve to the primary-node variants.
    */
   @Override
   public double localGetOperationResponseTime() {
      return primaryLocalGetOperationResponseTime();
   }

   @Override
   public double remoteGetOperationResponseTime() {
      return primaryRemoteGetOperationResponseTime();
   }
}
