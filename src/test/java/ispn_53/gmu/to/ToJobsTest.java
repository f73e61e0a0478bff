package ispn_53.gmu.to;

import static example.Example.cpu;
import static example.Example.net;
import static ispn_53.JobFixtures.atTwoContentions;
import static org.junit.Assert.assertTrue;

import common.exceptions.TasException;

import ispn_53.JobFixtures.Job;
import ispn_53.gmu.to.core.Tas_QCCN_GMU_TO;
import ispn_53.gmu.to.core.Tas_QCFN_GMU_TO;
import ispn_53.gmu.to.input.cpu.ServiceTimes_Cpu_GMU_TO;
import ispn_53.gmu.to.input.cpuNet.ServiceTimes_CpuNet_QueueCubist_GMU_TO;
import ispn_53.gmu.to.input.cpuNet.ServiceTimes_CpuNet_QueueFixed_GMU_TO;
import ispn_53.gmu.to.input.net.ServiceTimes_Net_Cubist_GMU_TO;
import ispn_53.gmu.to.input.net.ServiceTimes_Net_Fixed_GMU_TO;
import ispn_53.gmu.to.probabilities.Probabilities_TO_GMU_Impl;
import ispn_53.gmu.to.result.Result_GMU_TO;

import java.util.List;

import org.junit.Test;

/**
 * The total-order jobs, run as a caller runs them, with the shipped configurations.
 */
public class ToJobsTest {

   private static ServiceTimes_Cpu_GMU_TO cpuWithCertification() {
      ServiceTimes_Cpu_GMU_TO cpu = cpu(new ServiceTimes_Cpu_GMU_TO());
      cpu.setCertificationS(30);
      return cpu;
   }

   /**
    * Lock contention and the conditional waiting time both grow with the contention factor.
    */
   private static void waitsGrowWithContention(Job<Result_GMU_TO> job) throws TasException {
      List<Result_GMU_TO> results = atTwoContentions(job);
      Probabilities_TO_GMU_Impl low = results.get(0).getProbabilities(), high = results.get(1).getProbabilities();
      assertTrue(high.lockContentionProbability() > low.lockContentionProbability());
      assertTrue(high.conditionalWaitingTime() > low.conditionalWaitingTime());
   }

   @Test
   public void queueCpuFixedNet() throws TasException {
      waitsGrowWithContention(w -> new Tas_QCFN_GMU_TO().solve(w,
            new ServiceTimes_CpuNet_QueueFixed_GMU_TO(cpuWithCertification(), net(new ServiceTimes_Net_Fixed_GMU_TO()))));
   }

   @Test
   public void queueCpuCubistNet() throws TasException {
      waitsGrowWithContention(w -> new Tas_QCCN_GMU_TO().solve(w,
            new ServiceTimes_CpuNet_QueueCubist_GMU_TO(cpuWithCertification(), new ServiceTimes_Net_Cubist_GMU_TO())));
   }
}
