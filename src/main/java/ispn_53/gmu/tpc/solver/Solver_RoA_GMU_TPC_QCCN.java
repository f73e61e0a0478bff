/*
 * Supplies the solver variant that pairs a queue-based CPU model with a Cubist-based network
 * model, creating the combined physical model and assembling its extended service times from the
 * CPU and network halves of the input times. The CPU half is expanded by a queue builder fed with
 * the probabilities, the solver and the CPU times, and the network half by a Cubist builder fed
 * with the network times. The caching flag is read only when the physical model is created.
 */
package ispn_53.gmu.tpc.solver;

import common.exceptions.TasException;

import ispn_53.gmu.tpc.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_TPC;
import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_TPC;
import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;
import ispn_53.gmu.tpc.solver.inputPhysicalHelper.Builder_Cpu_Queue_GMU_TPC;
import ispn_53.gmu.tpc.solver.inputPhysicalHelper.Builder_Net_Cubist_GMU_TPC;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.ServiceTimes_CpuNet_QueueCubist_GMU_TPC;
import ispn_53.physical.input.cpunet.GmuQueueCpuCubistNetExtendedServiceTimes;
import ispn_53.physical.models.cpunet.GmuQueueCpuCubistNetModel;

public class Solver_RoA_GMU_TPC_QCCN
      extends
      Solver_RoA_GMU_TPC<ServiceTimes_CpuNet_QueueCubist_GMU_TPC, GmuQueueCpuCubistNetExtendedServiceTimes> {

   /**
    * Defaults to caching Cubist values; it is copied into the model only inside setPhysicalLayer,
    * so a later change does not reach a model that already exists.
    */
   private boolean cacheCubistValues = true;

   @Override
   protected void setPhysicalLayer() {
      physicalModel = new GmuQueueCpuCubistNetModel();
      ((GmuQueueCpuCubistNetModel) physicalModel).setCubistCacheValues(cacheCubistValues);
   }

   public void setCacheCubistValues(String cacheCubistValues) {
      // Boolean.valueOf gives true for "true" in any letter case; null or any other text, such as
      // "yes" or "1", sets false.
      this.cacheCubistValues = Boolean.valueOf(cacheCubistValues);
   }

   @Override
   protected GmuQueueCpuCubistNetExtendedServiceTimes buildExtendedServiceTimes(ISPN_52_TPC_GMU_Workload w,
         ServiceTimes_CpuNet_QueueCubist_GMU_TPC s, ISPN_53_D_TPC_GMU_Probabilities d) throws TasException {

      Builder_Cpu_Queue_GMU_TPC qb = new Builder_Cpu_Queue_GMU_TPC(d, workload, this, s.getCpuServiceTimes());
      ExtendedServiceTimes_Cpu_Queue_GMU_TPC cpuS = qb.buildCpuS();

      Builder_Net_Cubist_GMU_TPC cb = new Builder_Net_Cubist_GMU_TPC(s.getNetServiceTimes(), workload, this);
      ExtendedServiceTimes_Net_Cubist_GMU_TPC netS = cb.buildExtendedServiceTimesCubist();

      return new GmuQueueCpuCubistNetExtendedServiceTimes(cpuS, netS);
   }
}
