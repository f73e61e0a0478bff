/*
 * Combines the generic GMU result, typed to the two-phase-commit probabilities, with the four lock
 * hold-time accessors of Result_Locks.
 */
package ispn_53.gmu.tpc.result;

import ispn_53.common.ISPN_53_D_GMU_Result;
import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;

public interface ISPN_53_D_TPC_GMU_Result extends
		ISPN_53_D_GMU_Result<ISPN_53_D_TPC_GMU_Probabilities>, Result_Locks {

}
