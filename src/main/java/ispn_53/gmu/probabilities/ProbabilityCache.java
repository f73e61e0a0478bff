/*
 * Abstract base type with no members or behavior of its own.
 */
package ispn_53.gmu.probabilities;

public abstract class ProbabilityCache {
}
