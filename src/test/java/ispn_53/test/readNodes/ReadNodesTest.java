package ispn_53.test.readNodes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReadNodesTest {

   /**
    * The first local read falls at some index with some number of distinct remote nodes read
    * before it, or never: together these outcomes are certain.
    */
   @Test
   public void firstLocalReadOutcomesSumToOne() {
      int numNodes = 5, reads = 6;
      double locality = 0.3;
      ReadNodesComputer_U computer = new ReadNodesComputer_U(numNodes, locality);
      double sum = Math.pow(1 - locality, reads);
      for (int r = 1; r <= reads; r++)
         for (int k = 0; k <= Math.min(r - 1, numNodes - 1); k++)
            sum += computer.p_firstLocalJ_kRemote_iExcluded(r, k, 0);
      assertEquals(1, sum, 1e-12);
      // 0.2 local, 0.2 per remote node: the local read third, after two distinct remote nodes.
      assertEquals(0.2 * 0.2 * 0.2 * 6 * 2, new ReadNodesComputer_U(5, 0.2).p_firstLocalJ_kRemote_iExcluded(3, 2, 0), 1e-15);
   }

   /**
    * A given remote node is read for the first time at some index, after local reads and reads of
    * other remote nodes (many of them may land on few nodes), or never. Summed over the two remote
    * nodes other than a given one, the chances that each is read before the given one make
    * 1 - 0.6^6.
    */
   @Test
   public void firstReadOfARemoteNodeOutcomesSumToItsChanceOfBeingRead() {
      int reads = 6;
      double locality = 0.4, remoteP = 0.2;
      ReadNodesComputer_U computer = new ReadNodesComputer_U(4, locality);
      double specific = 0, any = 0;
      for (int r = 1; r <= reads; r++)
         for (int local = 0; local < r; local++)
            for (int k = 0; k <= 2; k++) {
               specific += computer.p_specificRemoteJ_k_iLocal(r, k, local);
               if (k <= 1)
                  any += computer.p_firstAnyRemoteJ_kRemoteMinusOne_iLocal(r, k, local);
            }
      assertEquals(1 - Math.pow(1 - remoteP, reads), specific, 1e-12);
      assertEquals(1 - Math.pow(1 - 2 * remoteP, reads), any, 1e-12);
   }

   /**
    * Over every count of distinct nodes hit, 5 trials on 3 nodes have 3^5 outcomes; 18 of them hit
    * exactly 2 nodes on 3 trials.
    */
   @Test
   public void uniformOutcomesAddUpToAllSequences() {
      double sum = 0;
      for (int distinct = 1; distinct <= 3; distinct++)
         sum += new UniformReadNodesProb(3, distinct, 5).compute();
      assertEquals(243, sum, 0);
      assertEquals(18, new UniformReadNodesProb(3, 2, 3).compute(), 0);
   }
}
