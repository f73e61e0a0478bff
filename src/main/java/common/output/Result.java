/*
 * Empty marker interface tying a result to a Probabilities type.
 */
package common.output;

import common.probabilities.Probabilities;

public interface Result<P extends Probabilities> {

}
