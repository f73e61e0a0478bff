/*
 * Carries the inputs of the queued CPU model: two arrays of OpenClazz, a core count and the
 * per-operation base CPU service times. Model_Cpu_Queue_GMU_TPC.init reads the core count with
 * each array to build two separate multi-server queues, one from clazzes and one from
 * closedClazzes, and its accessors later look up operation service times in inputCpuServiceTimes.
 * Arrays and the service-time object are stored by reference, not copied.
 */
package ispn_53.gmu.tpc.physical.input.cpu;

import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.physical.common.GmuCpuServiceTimes;

import java.util.Arrays;

import queuing.open.OpenClazz;

/**
 * Extension of GmuCpuServiceTimes.
 */
public class ExtendedServiceTimes_Cpu_Queue_GMU_TPC implements GmuCpuServiceTimes {


   /**
    * Classes fed to the queue that the model tags GLOBAL.
    */
   private OpenClazz[] clazzes;
   /**
    * Classes fed to the queue tagged CLOSED; the three-argument constructor leaves this null.
    */
   private OpenClazz[] closedClazzes;
   /**
    * Server count given to both queues.
    */
   private double numCores;


   /**
    * Source of the base service times that the model converts into response times.
    */
   private GmuCpuServiceTimesImpl inputCpuServiceTimes;


   public OpenClazz[] getClosedClazzes() {
      return closedClazzes;
   }

   public void setClosedClazzes(OpenClazz[] closedClazzes) {
      this.closedClazzes = closedClazzes;
   }

   public OpenClazz[] getClazzes() {
      return clazzes;
   }

   public void setClazzes(OpenClazz[] clazzes) {
      this.clazzes = clazzes;
   }

   public double getNumCores() {
      return numCores;
   }

   public void setNumCores(double numCores) {
      this.numCores = numCores;
   }

   public GmuCpuServiceTimesImpl getInputCpuServiceTimes() {
      return inputCpuServiceTimes;
   }

   public void setInputCpuServiceTimes(GmuCpuServiceTimesImpl inputCpuServiceTimes) {
      this.inputCpuServiceTimes = inputCpuServiceTimes;
   }

   /**
    * Leaves closedClazzes null, so it must be set before the model's init reads it.
    */
   public ExtendedServiceTimes_Cpu_Queue_GMU_TPC(OpenClazz[] clazzes, double numCores, GmuCpuServiceTimesImpl inputCpuServiceTimes) {
      this.clazzes = clazzes;
      this.numCores = numCores;
      this.inputCpuServiceTimes = inputCpuServiceTimes;
   }

   public ExtendedServiceTimes_Cpu_Queue_GMU_TPC(OpenClazz[] clazzes, OpenClazz[] closedClazzes, double numCores, GmuCpuServiceTimesImpl inputCpuServiceTimes) {
      this.clazzes = clazzes;
      this.closedClazzes = closedClazzes;
      this.numCores = numCores;
      this.inputCpuServiceTimes = inputCpuServiceTimes;
   }

   @Override
   public String toString() {
      return "ExtendedServiceTimes_Cpu_Queue_GMU_TPC{" +
            "clazzes=" + Arrays.toString(clazzes) +
            ", closedClazzes=" + Arrays.toString(closedClazzes) +
            ", numCores=" + numCores +
            ", inputCpuServiceTimes=" + inputCpuServiceTimes +
            '}';
   }
}
