/*
 * Probability type for the PB solver that adds no members to GMUProbabilities.
 */
package ispn_53.gmu.pb.probabilities;

import ispn_53.gmu.probabilities.GMUProbabilities;

public interface Probabilities_GMU_PB extends GMUProbabilities {
}
