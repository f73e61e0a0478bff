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
