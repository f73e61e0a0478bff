/*
 * Specializes the lock-based solver with a physical model that pairs a CPU queueing model with a
 * Cubist network model. Its extended service times are built by a CPU builder and a network
 * builder, each given the solver's current workload and the solver itself, and are then combined
 * into one object. The cache flag must be set before setPhysicalLayer runs to reach the model.
 */
package ispn_53.gmu.to.solver;

import common.exceptions.TasException;

import ispn_53.gmu.to.input.cpuNet.ServiceTimes_CpuNet_QueueCubist_GMU_TO;
import ispn_53.gmu.to.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_TO;
import ispn_53.gmu.to.physical.input.cpunet.ExtendedServiceTimes_CpuNet_QueueCubist_GMU_TO;
import ispn_53.gmu.to.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_TO;
import ispn_53.gmu.to.physical.models.cpunet.Model_CpuNet_QueueCubist_GMU_TO;
import ispn_53.gmu.to.probabilities.Probabilities_TO_GMU_Impl;
import ispn_53.gmu.to.solver.inputPhysicalHelper.Builder_Cpu_Queue_GMU_TO;
import ispn_53.gmu.to.solver.inputPhysicalHelper.Builder_Net_Cubist_GMU_TO;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;

public class Solver_RoA_GMU_TO_QCCN extends Solver_ROA_GMU_TO_Lock<ServiceTimes_CpuNet_QueueCubist_GMU_TO, ExtendedServiceTimes_CpuNet_QueueCubist_GMU_TO> {

   private boolean cacheCubistValues = true;

   public void setCacheCubistValues(String cacheCubistValues) {
      // Boolean.valueOf gives true only for "true", ignoring case; any other text or null switches
      // caching off.
      this.cacheCubistValues = Boolean.valueOf(cacheCubistValues);
   }

   @Override
   protected void setPhysicalLayer() {
      // The model is cast back to its concrete type because the field is declared with the generic
      // physical-layer interface.
      physicalModel = new Model_CpuNet_QueueCubist_GMU_TO();
      ((Model_CpuNet_QueueCubist_GMU_TO)physicalModel).setCubistCacheValues(cacheCubistValues);
   }

   @Override
   protected ExtendedServiceTimes_CpuNet_QueueCubist_GMU_TO buildExtendedServiceTimes(ISPN_52_TPC_GMU_Workload buildWorkload,
                                                                                ServiceTimes_CpuNet_QueueCubist_GMU_TO serviceTimes,
                                                                                Probabilities_TO_GMU_Impl probabilities) throws TasException {
      // The CPU builder also takes the current input probabilities, while the network builder only
      // needs the network service times, the workload and the solver.
      Builder_Cpu_Queue_GMU_TO cpuB =
            new Builder_Cpu_Queue_GMU_TO(inputProbabilities, workload, this, serviceTimes.getCpuServiceTimes());
      ExtendedServiceTimes_Cpu_Queue_GMU_TO cpuS = cpuB.buildCpuS();
      ExtendedServiceTimes_Net_Cubist_GMU_TO netS =
            new Builder_Net_Cubist_GMU_TO(serviceTimes.getNetServiceTimes(),
                  workload, this).buildExtendedServiceTimesCubist();
      return new ExtendedServiceTimes_CpuNet_QueueCubist_GMU_TO(cpuS, netS);
   }
}
