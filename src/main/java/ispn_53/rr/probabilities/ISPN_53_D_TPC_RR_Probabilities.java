/*
 * Declares a probability type for this package that adds nothing to TasProbabilityImpl and
 * inherits all of its behaviour.
 */
package ispn_53.rr.probabilities;

import common.probabilities.TasProbabilityImpl;

public class ISPN_53_D_TPC_RR_Probabilities extends TasProbabilityImpl {
}
