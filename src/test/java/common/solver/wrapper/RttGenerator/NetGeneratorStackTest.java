/*
 * Checks that NetGeneratorStack pops generators newest first and returns null, rather than
 * throwing, when empty.
 */
package common.solver.wrapper.RttGenerator;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ispn_53.input.physical.ServiceTimes_Net_Fixed_GMU_TPC;

import org.junit.Test;

public class NetGeneratorStackTest {

   /**
    * A stub that passes the current times through and always reports convergence; each call
    * returns a distinct object, so assertSame can tell two apart.
    */
   private static NetGenerator<ServiceTimes_Net_Fixed_GMU_TPC> generator() {
      return new NetGenerator<ServiceTimes_Net_Fixed_GMU_TPC>() {
         @Override
         public ServiceTimes_Net_Fixed_GMU_TPC newNetServiceTimes(ServiceTimes_Net_Fixed_GMU_TPC previous, ServiceTimes_Net_Fixed_GMU_TPC current) {
            return current;
         }

         @Override
         public boolean converge(ServiceTimes_Net_Fixed_GMU_TPC initial, ServiceTimes_Net_Fixed_GMU_TPC current, ServiceTimes_Net_Fixed_GMU_TPC previous, double precision) {
            return true;
         }
      };
   }

   @Test
   public void popsEveryPushedGeneratorNewestFirstThenNull() {
      // The trailing braces create an anonymous subclass with no added members.
      NetGeneratorStack<ServiceTimes_Net_Fixed_GMU_TPC> stack = new NetGeneratorStack<ServiceTimes_Net_Fixed_GMU_TPC>() {};
      assertNull(stack.pop());
      NetGenerator<ServiceTimes_Net_Fixed_GMU_TPC> first = generator(), second = generator();
      stack.push(first);
      stack.push(second);
      assertSame(second, stack.pop());
      assertSame(first, stack.pop());
      assertNull(stack.pop());
   }
}
