/*
 * Supplies the solver variant that pairs a queue-based CPU model with a fixed network model. The
 * CPU half of the input service times is expanded by the queue builder using the probabilities and
 * the solver. The network half is copied field by field into its extended form with no
 * computation, and both halves are then wrapped together.
 */
package ispn_53.gmu.tpc.solver;

import common.exceptions.TasException;

import ispn_53.gmu.tpc.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_TPC;
import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Fixed_GMU_TPC;
import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;
import ispn_53.gmu.tpc.solver.inputPhysicalHelper.Builder_Cpu_Queue_GMU_TPC;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.input.physical.ServiceTimes_Net_Fixed_GMU_TPC;
import ispn_53.physical.input.cpunet.GmuExtendedQueueCpuFixedNetServiceTimes;
import ispn_53.physical.models.cpunet.GmuQueueCpuFixedNetModel;

public class Solver_RoA_GMU_TPC_QCFN extends
      Solver_RoA_GMU_TPC<GmuQueueCpuFixedNetServiceTimes, GmuExtendedQueueCpuFixedNetServiceTimes> {

   @Override
   protected void setPhysicalLayer() {
      physicalModel = new GmuQueueCpuFixedNetModel();
   }

   @Override
   protected GmuExtendedQueueCpuFixedNetServiceTimes buildExtendedServiceTimes(ISPN_52_TPC_GMU_Workload w,
         GmuQueueCpuFixedNetServiceTimes s, ISPN_53_D_TPC_GMU_Probabilities d) throws TasException {
      Builder_Cpu_Queue_GMU_TPC qb = new Builder_Cpu_Queue_GMU_TPC(d, workload, this, s.getCpuServiceTimes());
      ExtendedServiceTimes_Cpu_Queue_GMU_TPC cpuS = qb.buildCpuS();
      ExtendedServiceTimes_Net_Fixed_GMU_TPC netS = buildNetS(s.getNetServiceTimes());
      return new GmuExtendedQueueCpuFixedNetServiceTimes(cpuS, netS);
   }

   /**
    * Copies the four network costs (prepare round trip, commit, remote get, rollback) unchanged; a
    * network value added to the input type must also be copied here or it is not carried over.
    */
   private ExtendedServiceTimes_Net_Fixed_GMU_TPC buildNetS(ServiceTimes_Net_Fixed_GMU_TPC s) {
      ExtendedServiceTimes_Net_Fixed_GMU_TPC netS = new ExtendedServiceTimes_Net_Fixed_GMU_TPC();
      netS.setPrepareRtt(s.getPrepareRtt());
      netS.setCommitNet(s.getCommitNet());
      netS.setRemoteGetNet(s.getRemoteGetNet());
      netS.setRollbackNet(s.getRollbackNet());
      return netS;
   }

}
