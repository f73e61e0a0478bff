/*
 * Checks the sums of ReadNodesComputer_U.p_firstLocalJ_kRemote_iExcluded. For each position r of
 * the first local read, and each feasible count of distinct remote nodes read before it, the
 * probabilities are summed. The never-local probability is then added, and the run reports when
 * the total exceeds 1 by more than 0.001. main sweeps read counts and node counts from 2 to 100.
 */
package ispn_53.test.readNodes;

import common.help.MathHelper_I;
import common.help.MathHelper_S;

public class ReadNodesComputer_Tester {

   private static final int MAX_READS = 100;
   private static final int MAX_NODES = 100;
   private static final int MIN_READS = 2;
   private static final int MIN_NODES = 2;

   private int totalReads;
   private double locality;
   private int numNodes;
   private ReadNodesComputer_U tested;

   private MathHelper_I mh = MathHelper_S.getMathHelper();

   public ReadNodesComputer_Tester(int totalReads, double locality, int numNodes) {
      this.totalReads = totalReads;
      this.locality = locality;
      this.numNodes = numNodes;
      this.tested = new ReadNodesComputer_U(numNodes, locality);
   }

   public void sumP_firstLocalJ_kRemote_NoExcluded(int remoteExcluded) {
      int excluded = 1 + remoteExcluded;
      double sumT = 0d;
      double sumL = 0d;
      double localAtR = 0d;

      for (int r = 1; r <= totalReads; r++) {
         localAtR = mh.BernoulliOccurrenceAt(locality, r);
         // The r-1 earlier reads were all remote, so they touch at most min(r-1, eligible nodes)
         // distinct nodes. For example, 5 nodes with 1 excluded and r = 3 gives min(2, 4) = 2, so
         // i runs over 0..2.
         int maxRemoteNodesRead = maxDistinctReadNodes(numNodes, r - 1, excluded);
         sumL = 0d;
         for (int i = 0; i <= maxRemoteNodesRead; i++) {
            double d = tested.p_firstLocalJ_kRemote_iExcluded(r, i, remoteExcluded);
            sumL += d;
            sumT += d;
         }
      }

      // together with the "never local" case, all outcomes should sum to 1
      double neverLocal = mh.noBernoulliOccurrenceBy(locality, totalReads);
      double all = neverLocal + sumT;
      // Only an overshoot is reported; a total below 1 is not flagged.
      if (all > 1.001)
         System.out.println("Locality " + locality + " numNodes " + numNodes + " numReads " + totalReads + " probability sums to " + all + " error " + mh.relErr(1, all));
   }

   /**
    * The eligible count excludes the local node plus any remote nodes set aside, and it must not
    * go negative.
    */
   private int maxDistinctReadNodes(int totalNumNodes, int performedReads, int excludedNodes) {
      int eligibleNodes = totalNumNodes - excludedNodes;
      if (eligibleNodes < 0)
         throw new IllegalArgumentException("");
      return Math.min(performedReads, eligibleNodes);
   }

   public static void main(String[] args) {
      // Only the first-local-read sweep runs.
      testFirstLocalRead();

   }

   private static void testFirstLocalRead() {
      for (int i = MIN_READS; i <= MAX_READS; i++)
         for (int n = MIN_NODES; n <= MAX_NODES; n++) {
            // Locality 1/n makes each remote node's share (1 - 1/n)/(n - 1) also equal 1/n, so
            // every node is read with equal probability.
            ReadNodesComputer_Tester tester = new ReadNodesComputer_Tester(i, 1d / n, n);
            tester.sumP_firstLocalJ_kRemote_NoExcluded(0);
         }
   }

   private static void testFirstLocalReadNoSpecificRemote() {
      for (int i = MIN_READS; i <= MAX_READS; i++)
         for (int n = MIN_NODES; n <= MAX_NODES; n++) {
            ReadNodesComputer_Tester tester = new ReadNodesComputer_Tester(i, 1d / n, n);
            tester.sumP_firstLocalJ_kRemote_NoExcluded(1);
         }
   }

   private static void testFirstRemoteReadNeverLocal() {
      for (int i = MIN_READS; i <= MAX_READS; i++)
         for (int n = MIN_NODES; n <= MAX_NODES; n++) {
            double locality = 0.10;
            ReadNodesComputer_Tester tester = new ReadNodesComputer_Tester(i, locality, n);
         }
   }

   private static void cherryPick() {
      ReadNodesComputer_Tester tester = new ReadNodesComputer_Tester(60, 1d / 95, 95);
      tester.sumP_firstLocalJ_kRemote_NoExcluded(0);
   }

}
