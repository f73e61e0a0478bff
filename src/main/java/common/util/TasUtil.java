package common.util;

import common.exceptions.TasException;
import common.help.MathHelper_I;
import common.help.MathHelper_S;

/**
 * Checks and comparisons shared by the solvers and the generators.
 */
public class TasUtil {

   private static final MathHelper_I MATH_HELPER_I = MathHelper_S.getMathHelper();

   /**
    * Same rule as MathHelper_I.relErr: the error as a fraction of a.
    */
   public static double relErr(double a, double b) {
      return MATH_HELPER_I.relErr(a, b);
   }

   /**
    * Throws when p is NaN or outside [0,1].
    */
   public static void checkProb(double p, String message) throws TasException {
      if (!(p >= 0 && p <= 1))
         throw new TasException(message + " " + p + " is not a probability");
   }

   /**
    * Throws when p is NaN or negative, or zero when strict.
    */
   public static void checkPositive(double p, boolean strict, String message) throws TasException {
      if (!(strict ? p > 0 : p >= 0))
         throw new TasException(message + " " + p + " is not positive");
   }
}
