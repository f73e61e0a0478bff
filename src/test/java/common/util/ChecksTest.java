/*
 * Checks the range guards in TasUtil and the sound check on CPU service times.
 */
package common.util;

import static org.junit.Assert.assertThrows;

import common.exceptions.TasException;

import ispn_53.input.physical.GmuCpuServiceTimesImpl;

import org.junit.Test;

public class ChecksTest {

   @Test
   public void checkProbRefusesValuesOutsideTheUnitInterval() throws TasException {
      // Both ends of the unit interval are accepted; values just outside it and NaN are refused.
      TasUtil.checkProb(0, "");
      TasUtil.checkProb(1, "");
      assertThrows(TasException.class, () -> TasUtil.checkProb(1.01, ""));
      assertThrows(TasException.class, () -> TasUtil.checkProb(-0.01, ""));
      assertThrows(TasException.class, () -> TasUtil.checkProb(Double.NaN, ""));
   }

   @Test
   public void checkPositiveRefusesZeroOnlyWhenStrict() throws TasException {
      // The flag decides whether zero passes; negatives and NaN fail either way.
      TasUtil.checkPositive(0, false, "");
      assertThrows(TasException.class, () -> TasUtil.checkPositive(0, true, ""));
      assertThrows(TasException.class, () -> TasUtil.checkPositive(-1, false, ""));
      assertThrows(TasException.class, () -> TasUtil.checkPositive(Double.NaN, false, ""));
   }

   @Test
   public void soundCheckRefusesANegativeServiceTime() throws TasException {
      GmuCpuServiceTimesImpl cpu = new GmuCpuServiceTimesImpl();
      cpu.setPutS(10);
      // With only the put time set the check passes, so the other fields' defaults are accepted;
      // one negative field is enough to fail it.
      cpu.soundCheck();
      cpu.setReadOnlyTxCommitS(-1);
      assertThrows(TasException.class, cpu::soundCheck);
   }
}
