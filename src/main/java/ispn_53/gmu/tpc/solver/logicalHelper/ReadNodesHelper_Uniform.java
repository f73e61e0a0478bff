package ispn_53.gmu.tpc.solver.logicalHelper;

import common.help.MathHelper_I;
import common.help.MathHelper_S;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Read-node probabilities where each read is local with probability locality and otherwise goes
 * uniformly to one of numNodes - 1 remote nodes.
 */
public class ReadNodesHelper_Uniform {

   private double numNodes;
   private double locality;

   private static final MathHelper_I MATH_HELPER_I = MathHelper_S.getMathHelper();
   private static final Log log = LogFactory.getLog(ReadNodesHelper_Uniform.class);

   /**
    * Spreads the non-local probability evenly over the remote nodes, e.g. numNodes 5 and locality
    * 0.2 give 0.8 / 4 = 0.2. numNodes must exceed 1, or this divides by zero.
    */
   private double remoteP() {
      return (1 - locality) / (numNodes - 1);
   }

   private double remoteN_d() {
      return numNodes - 1;
   }

   /**
    * The cast truncates, so a fractional numNodes such as 4.7 gives 3 remote nodes.
    */
   private int remoteN_i() {
      return (int) remoteN_d();
   }

   public ReadNodesHelper_Uniform(double numNodes, double locality) {
      this.numNodes = numNodes;
      this.locality = locality;
   }


   //The probability that *first* local = j read remoteK among the possible remoteNodes = N remote nodes each with p = remoteP but
   //excluding remoteExcluded (j nodes + remoteExcluded that are not readable)
   public double p_firstLocalJ_kRemote_iExcluded(int indexFirstLocal, int remoteNodesRead, int excludedRemoteNodes) {
      // Every read before the first local one is remote, so when any such read exists, zero remote
      // nodes read is impossible.
      if (remoteNodesRead == 0 && locality < 1 && indexFirstLocal > 1) {
         return 0;
      }
      double localP = locality;

      double remoteP = remoteP();

      // indexFirstLocal is 1-based, and all reads before it are remote.
      int remoteGets = indexFirstLocal - 1;

      int eligibleRemoteNodes = (remoteN_i() - excludedRemoteNodes);

      // Exactly k distinct nodes need at least k reads and at least k readable nodes.
      if (remoteGets < remoteNodesRead || eligibleRemoteNodes < remoteNodesRead) {
         return 0;
      }

      // Example: locality 0.5, remoteP 0.25 and 2 remote gets give 0.5 * 0.0625 = 0.03125.
      double oneCombinationProb = localP * Math.pow(remoteP, remoteGets);
      double numCombinationsKRemoteNodes = MATH_HELPER_I.binomial(eligibleRemoteNodes, remoteNodesRead);
      double numCombinationExactlyK = MATH_HELPER_I.numSurjectiveFunctionsNtoK(remoteGets, remoteNodesRead);

      // Which k nodes, times the ways to spread the reads over exactly those k, times the chance
      // of one sequence.
      double prob = numCombinationsKRemoteNodes * numCombinationExactlyK * oneCombinationProb;
      // Diagnostic print only; prob is still returned unchanged.
      if (oneCombinationProb < 0 || numCombinationsKRemoteNodes < 0 || numCombinationExactlyK < 0) {
         System.out.println("EXIT k = " + remoteNodesRead + " j = " + (indexFirstLocal - 1));
         System.out.println("OneCombProb " + oneCombinationProb + " numCombKRemote " + numCombinationsKRemoteNodes + " numCombExactlyK " + numCombinationExactlyK);
      }
      return prob;
   }

   //The probability that the *first* remote read (and never a local read) is done on nodeJ and I have remoteK remote reads
   //The nodeJ is excluded from the set of possible remote reads
   public double p_firstRemoteJ_kRemote_neverLocal(int indexFirstRemote, int remoteNodesRead) {
      double remoteP = remoteP();

      int remoteGets = indexFirstRemote - 1;

      // The node of the first remote read is excluded from the later remote reads.
      int eligibleRemote = (remoteN_i() - 1);

      if (remoteGets < remoteNodesRead || eligibleRemote < remoteNodesRead) {
         return 0;
      }

      //the possible nodes read the first time
      int possibleRemoteNodesReadFirstTime = remoteN_i();

      //combinations of the other remote nodes read so far
      double combinationsOfOtherRemoteNodesReadSoFar = MATH_HELPER_I.binomial(eligibleRemote, remoteNodesRead);

      // The exponent counts the earlier remote gets plus the first remote read itself.
      double oneCombinationProb = Math.pow(remoteP, indexFirstRemote);

      double numCombinationsExactlyK = MATH_HELPER_I.numSurjectiveFunctionsNtoK(remoteGets, remoteNodesRead);

      return possibleRemoteNodesReadFirstTime * combinationsOfOtherRemoteNodesReadSoFar * numCombinationsExactlyK * oneCombinationProb;
   }

   //The probability that the *first* remote read (and other local reads) is done on second j remote nodes and I have remoteK - 1 remote reads
   public double p_firstAnyRemoteJ_kRemoteMinusOne_iLocal(int indexFirstRemote, int numRemoteNodesRead, int numLocalReads) {
      double remoteP = remoteP();

      int gets = indexFirstRemote - 1;
      int remoteGets = gets - numLocalReads;

      //the possible nodes read the first time
      int possibleRemoteNodesReadFirstTime = remoteN_i() - 1;
      int otherEligibleRemoteNodes = possibleRemoteNodesReadFirstTime - 1;

      // gets has to be not less than remoteK and the remote gets can have read from at most otherEligibleRemoteNodes nodes
      if (gets < numRemoteNodesRead || otherEligibleRemoteNodes < remoteGets) {
         return 0;
      }

      // The +1 covers the remote read at indexFirstRemote.
      double oneCombinationProb = Math.pow(locality, numLocalReads) * Math.pow(remoteP, remoteGets + 1);
      //combinations of the other remote nodes read so far
      double combinationsOfOtherRemoteNodesReadSoFar = MATH_HELPER_I.binomial(otherEligibleRemoteNodes, numRemoteNodesRead);
      // Chooses which of the earlier gets were local.
      double possibleWayOfReadingLocally = MATH_HELPER_I.binomial(gets, numLocalReads);

      double numCombinationsExactlyKRemote = MATH_HELPER_I.numSurjectiveFunctionsNtoK(remoteGets, numRemoteNodesRead);

      return possibleRemoteNodesReadFirstTime * combinationsOfOtherRemoteNodesReadSoFar * possibleWayOfReadingLocally * numCombinationsExactlyKRemote * oneCombinationProb;
   }

   //The probability that the *first* remote read (and any other local reads) is done only on a set of j remote nodes (set that can be only one remote node) and I have remoteK remote reads
   public double p_specificRemoteJ_k_iLocal(int indexFirstRemote, int numRemoteNodesRead, int numLocalReads) {
      double remoteP = remoteP();

      int gets = indexFirstRemote - 1;
      int remoteGets = gets - numLocalReads;

      //the only nodes read from
      int eligibleRemoteNodes = remoteN_i() - 1;

      // gets has to be not less than remoteK and the remote gets can have read from at most eligibleRemoteNodes nodes
      if (gets < numRemoteNodesRead || eligibleRemoteNodes < remoteGets) {
         return 0;
      }

      double oneCombinationProb = Math.pow(locality, numLocalReads) * Math.pow(remoteP, remoteGets + 1);

      //combinations of the other remote nodes read so far
      double combinationsOfOtherRemoteNodesReadSoFar = MATH_HELPER_I.binomial(eligibleRemoteNodes, numRemoteNodesRead);
      double possibleWayOfReadingLocally = MATH_HELPER_I.binomial(gets, numLocalReads);

      double numCombinationsExactlyKRemote = MATH_HELPER_I.numSurjectiveFunctionsNtoK(remoteGets, numRemoteNodesRead);
      // There is no factor for picking the first node, because the node set is fixed.
      return combinationsOfOtherRemoteNodesReadSoFar * possibleWayOfReadingLocally * numCombinationsExactlyKRemote * oneCombinationProb;
   }


}
