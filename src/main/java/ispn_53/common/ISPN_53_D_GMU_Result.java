/*
 * Result contract for GMU models, typing its probabilities as GMUProbabilities subtypes.
 */
package ispn_53.common;

import common.result.TasResult;

import ispn_53.gmu.probabilities.GMUProbabilities;

public interface ISPN_53_D_GMU_Result <P extends GMUProbabilities> extends TasResult<P>{}
