/*
 * Counts the ways j reads over N nodes can land on exactly k distinct nodes. One method uses
 * binomial(N, k) times the number of surjections from j onto k. The other uses an
 * inclusion–exclusion recursion. compute returns the recursive count and prints the relative error
 * whenever the two differ. main checks that the counts over all k add up to k^j.
 */
package ispn_53.test.readNodes;

import common.help.MathHelper_I;
import common.help.MathHelper_S;

public class UniformReadNodesProb {

   private int totalNodes;

   private int distinctNodes;

   private int trials;

   private MathHelper_I mathHelperI = MathHelper_S.getMathHelper();

   public UniformReadNodesProb(int totalNodes, int distinctNodes, int trials) {
      this.totalNodes = totalNodes;
      this.distinctNodes = distinctNodes;
      this.trials = trials;
   }

   /**
    * Fractional arguments are truncated toward zero by the int casts.
    */
   public UniformReadNodesProb(double totalNodes, double distinctNodes, double trials) {
      this.totalNodes = (int) totalNodes;
      this.distinctNodes = (int) distinctNodes;
      this.trials = (int) trials;
   }

   public double compute() {
      double recursiveResult = combinationsWith_exactlyI_outOfK_onJtrials_recursive(distinctNodes, totalNodes, trials);
      double stirlingResult = combinationsWith_exactlyI_outOfK_onJtrials_stirling(distinctNodes, totalNodes, trials);
      // Exact double comparison, so any rounding difference is printed.
      if (recursiveResult != stirlingResult) {
         System.out.println("Difference " + mathHelperI.relErr(recursiveResult, stirlingResult));
      }
      return recursiveResult;
   }

   private double combinationsWith_exactlyI_outOfK_onJtrials_stirling(int k, int N, int j) {

      double numberOfDistinctGroupOfNodes = mathHelperI.binomial(N, k);

      double surF_NtoX = mathHelperI.numSurjectiveFunctionsNtoK(j, k);

      return numberOfDistinctGroupOfNodes * surF_NtoX;
   }


   /**
    * Of the k^j ways to assign j reads to a chosen set of k nodes, it subtracts those that use
    * exactly i < k of them. For k = 2, N = 3, j = 2: the smaller case is binomial(2, 1) = 2, so
    * the result is binomial(3, 2) × (4 − 2) = 6.
    */
   private double combinationsWith_exactlyI_outOfK_onJtrials_recursive(int k, int N, int j) {
      // Base case: no nodes means no counted combinations, so k = 1 reduces to N × 1^j = N.
      if (k == 0)
         return 0d;

      //possible nodes to choose
      double possibleNodes = mathHelperI.binomial(N, k);

      double permutations = Math.pow(k, j);
      double sum = 0d;

      for (int i = 1; i <= k - 1; i++)
         sum = sum + combinationsWith_exactlyI_outOfK_onJtrials_recursive(i, k, j);

      return possibleNodes * (permutations - sum);
   }


   public static void main(String[] args) {

      for (int j = 1; j <= 50; j++)
         for (int k = 1; k <= j; k++)
            checkSum(j, k);
   }

   private static void checkSum(int j, int k) {
      System.out.println("Checksum : j = " + j + " k = " + k);
      double total = Math.pow(k, j);
      double sum = 0d;
      for (int i = 1; i <= k; i++)
         sum = sum + new UniformReadNodesProb(k, i, j).compute();

      // Every assignment of j reads to k nodes hits between 1 and k distinct nodes, so the
      // per-count results must sum to exactly k^j.
      if (total != sum)
         System.out.println(j + " buckets with " + k + " possible values each : total " + total + " computed " + sum + " error " + MathHelper_S.getMathHelper().relErr(total, sum));
   }

}
