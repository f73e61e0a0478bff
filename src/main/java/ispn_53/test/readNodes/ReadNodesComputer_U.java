package ispn_53.test.readNodes;

import common.help.MathHelper_I;
import common.help.MathHelper_S;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class to compute read nodes probabilities
 */
public class ReadNodesComputer_U {

   private double numNodes;
   private double locality;
   private static final MathHelper_I MATH_HELPER_I = MathHelper_S.getMathHelper();
   private double potentiallyAccessedRemoteNodes;

   /**
    * Spreads the non-local probability evenly over the remote nodes: locality 0.25 with 3 remote
    * nodes gives 0.25 each. With zero remote nodes the double division yields Infinity, or NaN
    * when locality is 1.
    */
   private double remoteP() {
      return (1 - locality) / potentiallyAccessedRemoteNodes;
   }

   private double remoteN_d() {
      return potentiallyAccessedRemoteNodes;
   }

   private int remoteN_i() {
      // The cast drops any fractional part of the remote-node count.
      return (int) remoteN_d();
   }


   private static final Log log = LogFactory.getLog(ReadNodesComputer_U.class);

   public ReadNodesComputer_U(double numNodes, double locality) {
      this.numNodes = numNodes;
      this.locality = locality;
      this.potentiallyAccessedRemoteNodes = numNodes - 1;
   }

   public ReadNodesComputer_U(double numNodes, double locality, double potentiallyAccessedRemoteNodes) {
      this.numNodes = numNodes;
      this.locality = locality;
      this.potentiallyAccessedRemoteNodes = potentiallyAccessedRemoteNodes;
   }

   /**
    * The probability that the first local read is the one at index indexFirstLocal and that the
    * preceding remote reads hit exactly remoteNodesRead distinct remote nodes, chosen among the
    * remote nodes minus excludedRemoteNodes.
    */
   public double p_firstLocalJ_kRemote_iExcluded(int indexFirstLocal, int remoteNodesRead, int excludedRemoteNodes) {
      // Past index 1 at least one remote read comes before the first local one, so reaching zero
      // distinct remote nodes is impossible.
      if (remoteNodesRead == 0 && locality < 1 && indexFirstLocal > 1)
         return 0d;


      double localP = locality;
      double remoteP = remoteP();

      int remoteGets = indexFirstLocal - 1;
      int eligibleRemoteNodes = remoteN_i() - excludedRemoteNodes;

      // Zero unless there are at least as many remote reads as distinct nodes, and enough eligible
      // nodes to choose them from.
      if (remoteGets >= remoteNodesRead && eligibleRemoteNodes >= remoteNodesRead) {
         // Probability of one fixed sequence: each earlier read hits its chosen remote node, then
         // the local read. Locality 0.5, remoteP 0.25 and index 3 give 0.5 * 0.25^2 = 0.03125.
         double oneCombinationProb = localP * Math.pow(remoteP, remoteGets);
         double numCombinationsKRemoteNodes = MATH_HELPER_I.binomial(eligibleRemoteNodes, remoteNodesRead);
         // Counts the ways the earlier reads cover every one of the chosen nodes: 3 reads onto 2
         // nodes give 6.
         double numCombinationExactlyK = MATH_HELPER_I.numSurjectiveFunctionsNtoK(remoteGets, remoteNodesRead);
         double prob = numCombinationsKRemoteNodes * numCombinationExactlyK * oneCombinationProb;
         // Diagnostic only; the product is returned even when a factor is negative.
         if (oneCombinationProb < 0 || numCombinationsKRemoteNodes < 0 || numCombinationExactlyK <0) {
            System.out.println("EXIT k = " + remoteNodesRead + " j = " + (indexFirstLocal - 1));
            System.out.println("OneCombProb " + oneCombinationProb + " numCombKRemote " + numCombinationsKRemoteNodes + " numCombExactlyK " + numCombinationExactlyK);

         }
         return prob;
      }
      return 0d;
   }

   /**
    * The probability that, with no local read, the read at index indexFirstRemote is the first one
    * on its remote node and the preceding reads hit exactly remoteNodesRead other remote nodes.
    */
   public double p_firstRemoteJ_kRemote_neverLocal(int indexFirstRemote, int remoteNodesRead) {
      double remoteP = remoteP();
      int remoteGets = indexFirstRemote - 1;
      // The node first read at indexFirstRemote cannot be among the nodes read earlier, so those
      // come from one fewer node.
      int eligibleRemote = remoteN_i() - 1;

      if (remoteGets >= remoteNodesRead && eligibleRemote >= remoteNodesRead) {
         // Any remote node may be the one read for the first time at this index.
         int possibleRemoteNodesReadFirstTime = remoteN_i();
         double combinationsOfOtherRemoteNodesReadSoFar = MATH_HELPER_I.binomial(eligibleRemote, remoteNodesRead);
         // The exponent covers the earlier reads plus the read at the index itself; there is no
         // locality factor because every read is remote.
         double oneCombinationProb = Math.pow(remoteP, indexFirstRemote);
         double numCombinationsExactlyK = MATH_HELPER_I.numSurjectiveFunctionsNtoK(remoteGets, remoteNodesRead);
         return possibleRemoteNodesReadFirstTime
               * combinationsOfOtherRemoteNodesReadSoFar
               * numCombinationsExactlyK
               * oneCombinationProb;
      }
      return 0d;
   }

   /**
    * The probability that the read at index indexFirstRemote is the first one on any of the eligible
    * remote nodes, with numLocalReads local reads and numRemoteNodesRead other remote nodes read before it.
    */
   public double p_firstAnyRemoteJ_kRemoteMinusOne_iLocal(int indexFirstRemote, int numRemoteNodesRead, int numLocalReads) {
      double remoteP = remoteP();
      int gets = indexFirstRemote - 1;
      int remoteGets = gets - numLocalReads;
      int possibleRemoteNodesReadFirstTime = remoteN_i() - 1;
      int otherEligibleRemoteNodes = possibleRemoteNodesReadFirstTime - 1;

      // Nonzero only when the earlier remote reads number at least numRemoteNodesRead and there
      // are at least that many other eligible remote nodes.
      if (remoteGets >= numRemoteNodesRead && otherEligibleRemoteNodes >= numRemoteNodesRead) {

         // The extra remote factor is for the read at indexFirstRemote itself.
         double oneCombinationProb = Math.pow(locality, numLocalReads) * Math.pow(remoteP, remoteGets + 1);
         double combinationsOfOtherRemoteNodesReadSoFar = MATH_HELPER_I.binomial(otherEligibleRemoteNodes, numRemoteNodesRead);
         // Chooses which of the earlier positions were local reads.
         double possibleWayOfReadingLocally = MATH_HELPER_I.binomial(gets, numLocalReads);
         double numCombinationsExactlyKRemote = MATH_HELPER_I.numSurjectiveFunctionsNtoK(remoteGets, numRemoteNodesRead);
         return possibleRemoteNodesReadFirstTime
               * combinationsOfOtherRemoteNodesReadSoFar
               * possibleWayOfReadingLocally
               * numCombinationsExactlyKRemote
               * oneCombinationProb;
      }
      return 0d;
   }

   /**
    * The probability that the read at index indexFirstRemote is the first one on a given remote node,
    * with numLocalReads local reads and numRemoteNodesRead other remote nodes read before it.
    */
   public double p_specificRemoteJ_k_iLocal(int indexFirstRemote, int numRemoteNodesRead, int numLocalReads) {
      double remoteP = remoteP();
      int gets = indexFirstRemote - 1;
      int remoteGets = gets - numLocalReads;
      int eligibleRemoteNodes = remoteN_i() - 1;

      if (remoteGets >= numRemoteNodesRead && eligibleRemoteNodes >= numRemoteNodesRead) {

         double oneCombinationProb = Math.pow(locality, numLocalReads) * Math.pow(remoteP, remoteGets + 1);
         double combinationsOfOtherRemoteNodesReadSoFar = MATH_HELPER_I.binomial(eligibleRemoteNodes, numRemoteNodesRead);
         double possibleWayOfReadingLocally = MATH_HELPER_I.binomial(gets, numLocalReads);
         double numCombinationsExactlyKRemote = MATH_HELPER_I.numSurjectiveFunctionsNtoK(remoteGets, numRemoteNodesRead);
         // Same product as the any-remote case, without the factor for the choice of first-read
         // node, since that node is fixed.
         return combinationsOfOtherRemoteNodesReadSoFar
               * possibleWayOfReadingLocally
               * numCombinationsExactlyKRemote
               * oneCombinationProb;
      }
      return 0d;
   }

}
