/*
 * Gives TasResult implementations one stored probabilities field, which the final getter and
 * setter read and replace directly, with no copying.
 */
package common.output;

import common.probabilities.Probabilities;

public abstract class AbstractTasResult<P extends Probabilities> implements TasResult<P> {
    protected P probabilities;

    @Override
    public final P getProbabilities() {
        return probabilities;
    }

    @Override
    public final void setProbabilities(P probabilities) {
        this.probabilities = probabilities;
    }
}
