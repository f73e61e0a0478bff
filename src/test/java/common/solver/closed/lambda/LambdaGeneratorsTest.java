/*
 * Checks the three lambda generators and the stack that holds them. Each test sets rates per
 * second, and the helper registers the generator and converts the stack to microseconds, so
 * expected values are the per-second numbers times 1e-6. The bisecting, recursive and iterative
 * generators are driven by hand through initLambda, getNewLambda and converge, and the stack tests
 * check the order in which next hands generators out.
 */
package common.solver.closed.lambda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import common.exceptions.TasException;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Lambdas are configured in transactions per second and solved per microsecond.
 */
public class LambdaGeneratorsTest {

   /**
    * Turns a per-second rate into a per-microsecond one: 500 per second is 5e-4 per microsecond.
    */
   private static final double PER_US = 1e-6;

   /**
    * JUnit builds a new test instance for each test method, so every test starts with its own
    * empty stack.
    */
   private final LambdaGeneratorStack stack = new LambdaGeneratorStack();

   private <G extends LambdaGenerator> G inMicroseconds(G generator) {
      // Declares the configured values to be per second before registering, so the conversion
      // below scales them by 1e-6.
      stack.setTimeUnit("SECONDS");
      // Registration goes by type; a generator that is neither binary nor iterative is cast to the
      // recursive type.
      if (generator instanceof BinaryLambdaGenerator)
         stack.setBinaryLambdaGenerator((BinaryLambdaGenerator) generator);
      else if (generator instanceof IterativeLambdaGenerator)
         stack.setIterativeLambdaGenerator((IterativeLambdaGenerator) generator);
      else
         stack.setRecursiveLambdaGenerator((RecursiveLambdaGenerator) generator);
      stack.convertTimeUnit(TimeUnit.MICROSECONDS);
      return generator;
   }

   @Test
   public void binaryBisectsTowardsTheFixedPoint() {
      BinaryLambdaGenerator binary = new BinaryLambdaGenerator();
      binary.setMinLambda(0);
      binary.setMaxLambda(1000);
      inMicroseconds(binary);
      // With bounds 0 and 1000 the first guess is their midpoint, 500.
      assertEquals(500 * PER_US, binary.initLambda(), 1e-12);
      // Delivered more than offered: the fixed point lies above, the lower bound rises.
      assertEquals(750 * PER_US, binary.getNewLambda(500 * PER_US, 800 * PER_US), 1e-12);
      // Delivered less: the input becomes the upper bound.
      assertEquals(625 * PER_US, binary.getNewLambda(750 * PER_US, 600 * PER_US), 1e-12);
      // Input 625 against output 700 differs by 12%, beyond the 1% precision; 628 is under 0.5%
      // away.
      assertFalse(binary.converge(625 * PER_US, 700 * PER_US, 0, 0.01));
      assertTrue(binary.converge(625 * PER_US, 628 * PER_US, 0, 0.01));
   }

   @Test
   public void binaryConvergesOnceTheBoundsMeet() {
      BinaryLambdaGenerator binary = new BinaryLambdaGenerator();
      binary.setMinLambda(995);
      binary.setMaxLambda(1000);
      inMicroseconds(binary);
      // The bounds 995 and 1000 lie within 1% of each other, so it converges although the output
      // 500 is far from the input 997.
      assertTrue(binary.converge(997 * PER_US, 500 * PER_US, 0, 0.01));
   }

   @Test
   public void recursiveFeedsTheOutputBackUntilItsIterationsRunOut() throws TasException {
      RecursiveLambdaGenerator recursive = new RecursiveLambdaGenerator();
      recursive.setInitLambda(100);
      recursive.setMaxIterations(2);
      inMicroseconds(recursive);
      assertEquals(100 * PER_US, recursive.initLambda(), 1e-12);
      // The output comes back unchanged as the next input, with zero tolerance.
      assertEquals(300 * PER_US, recursive.getNewLambda(100 * PER_US, 300 * PER_US), 0);
      // A jump from 100 to 300 has not converged; 300 to 301, about 0.3% apart, has.
      assertFalse(recursive.converge(100 * PER_US, 300 * PER_US, 300 * PER_US, 0.01));
      assertTrue(recursive.converge(300 * PER_US, 301 * PER_US, 301 * PER_US, 0.01));
      // Second call, the last that maxIterations 2 allows, so the third throws.
      recursive.getNewLambda(300 * PER_US, 301 * PER_US);
      assertThrows(TasException.class, () -> recursive.getNewLambda(301 * PER_US, 301 * PER_US));
   }

   @Test
   public void iterativeStepsUpUntilTheOutputStopsExceedingTheInput() {
      IterativeLambdaGenerator iterative = new IterativeLambdaGenerator();
      iterative.setInitLambda(10);
      iterative.setStep(20);
      inMicroseconds(iterative);
      assertEquals(10 * PER_US, iterative.initLambda(), 1e-12);
      // The output 500 exceeds the input 10, so the next input is one step up: 10 + 20 = 30.
      assertEquals(30 * PER_US, iterative.getNewLambda(10 * PER_US, 500 * PER_US), 1e-12);
      // An output 2% above the input keeps stepping; 0.5% above is within precision, and an output
      // below the input also ends the search.
      assertFalse(iterative.converge(100 * PER_US, 102 * PER_US, 0, 0.01));
      assertTrue(iterative.converge(100 * PER_US, 100.5 * PER_US, 0, 0.01));
      assertTrue(iterative.converge(100 * PER_US, 50 * PER_US, 0, 0.01));
   }

   @Test
   public void stackHandsOutGeneratorsInTheOrderTheyWereSet() {
      // Registered binary first, then iterative, which fixes the order next follows.
      BinaryLambdaGenerator binary = inMicroseconds(new BinaryLambdaGenerator());
      IterativeLambdaGenerator iterative = inMicroseconds(new IterativeLambdaGenerator());
      assertSame(binary, stack.next());
      assertSame(iterative, stack.next());
      // Past the last generator next returns null, and a further call does not throw; rewind
      // starts again from the first.
      assertNull(stack.next());
      stack.next();
      stack.rewind();
      assertSame(binary, stack.next());
   }

   @Test
   public void stackStartsAtItsInit() {
      inMicroseconds(new BinaryLambdaGenerator());
      IterativeLambdaGenerator iterative = inMicroseconds(new IterativeLambdaGenerator());
      // An init of 1 makes the stack skip the first registered generator.
      stack.setInit(1);
      assertSame(iterative, stack.next());
      assertNull(stack.next());
   }

   @Test
   public void lambdasConvertToACoarserUnit() {
      RecursiveLambdaGenerator recursive = new RecursiveLambdaGenerator();
      recursive.setInitLambda(2);
      // 2 per millisecond becomes 2000 per second, since moving to the coarser unit multiplies by
      // 1000.
      stack.setTimeUnit("MILLISECONDS");
      stack.setRecursiveLambdaGenerator(recursive);
      stack.convertTimeUnit(TimeUnit.SECONDS);
      assertEquals(2000, recursive.initLambda(), 1e-9);
   }
}
