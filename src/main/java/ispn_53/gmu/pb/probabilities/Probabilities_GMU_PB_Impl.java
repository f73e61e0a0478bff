/*
 * Gives the inherited GMU probability implementation the PB interface type; both constructors only
 * delegate to the superclass.
 */
package ispn_53.gmu.pb.probabilities;

import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;

public class Probabilities_GMU_PB_Impl extends ISPN_53_D_TPC_GMU_Probabilities implements Probabilities_GMU_PB {

   public Probabilities_GMU_PB_Impl(int readsPerUpdateXact) {
      super(readsPerUpdateXact);
   }

   public Probabilities_GMU_PB_Impl() {
   }
}
