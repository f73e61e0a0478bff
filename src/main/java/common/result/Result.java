package common.result;

import common.probabilities.Probabilities;

/**
 * Marker interface with no methods; the type parameter ties each result to its probabilities type.
 */
public interface Result<P extends Probabilities> {
}
