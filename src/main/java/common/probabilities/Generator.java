package common.probabilities;

import common.exceptions.ProbabilityException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public interface Generator<P extends Probabilities> {
    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * logger named after Generator.
     */
    Log log = LogFactory.getLog(Generator.class);

    /**
     * Generate probabilities for the current iteration
     *
     * @param previousProbabilities Values computed in the previous iteration
     * @param currentProbabilities  Values computed in the current iteration
     * @return Probabilities for the next iteration
     * @throws ProbabilityException an error happened while calculating the probabilities
     */
    P generateProbabilities(P previousProbabilities, P currentProbabilities) throws ProbabilityException;

    boolean converge(P previousProbabilities, P currentProbabilities, P newProbabilities);

    void reset();

}
