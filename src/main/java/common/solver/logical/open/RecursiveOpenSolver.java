package common.solver.logical.open;

import common.exceptions.ProbabilityException;
import common.exceptions.TasException;
import common.input.ServiceTimes;
import common.input.Workload;
import common.probabilities.Generator;
import common.probabilities.Probabilities;
import common.result.TasResult;
import common.solver.ProbabilityAwareSolver;
import common.solver.Solver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import xml.DXmlParser;

/**
 * This is a solver that uses recursively an open solver to get the new marginal probabilities.
 */
public class RecursiveOpenSolver<R extends TasResult<P>, W extends Workload, S extends ServiceTimes, P extends Probabilities>
        implements Solver<R, W, S> {

    private static final Log log = LogFactory.getLog(RecursiveOpenSolver.class);
    private Generator<P> generator;
    private ProbabilityAwareSolver<R, W, S, P> openSolver;

    public void setOpenSolver(ProbabilityAwareSolver solver) {
        this.openSolver = solver;
        log.trace("Setting an openSolver " + openSolver.getClass());
    }

    public void setGenerator(Generator<P> generator) {
        this.generator = generator;
        log.trace("Setting a generator " + generator.getClass());
    }

    /**
     * The class description is parsed by DXmlParser and cast unchecked to a Generator.
     */
    public void setProbabilityGenerator(String clazz) {
        generator = (Generator<P>) new DXmlParser().parse(clazz);
    }

    @Override
    public R solve(W w, S serviceTimes) throws TasException {
        // Clears generator state from any earlier solve; the first generation below receives null
        // for both input and output.
        generator.reset();
        P inputModelP = null, outputModelP = null, lastStableProbs = null;
        P newProbabilities = generator.generateProbabilities(inputModelP, outputModelP);
        R result = null;
        int iteration = 0;
        boolean trace = log.isTraceEnabled();
        boolean returnResultWithInputProb = true;
        try {
            do {
                //Take the newProbabilities as inputProbabilities
                // Each pass solves with the most recently generated probabilities.
                inputModelP = newProbabilities;
                if (trace)
                    log.trace("Input probabilities " + inputModelP);
                //Solve with the input probabilities (that are the last generated)
                result = openSolver.solve(w, serviceTimes, inputModelP);
                lastStableProbs = inputModelP;
                outputModelP = result.getProbabilities();
                if (trace)
                    log.trace("Open sytem solved and returned " + outputModelP);
                //Check that output probabilities does not blow up!
                if (outputModelP.isUnstable()) {
                    if (trace)
                        log.trace(outputModelP + " are unstable " + outputModelP);
                    // Output blew up, so the result is returned carrying the input probabilities
                    // that produced it. The loop stops without generating again.
                    result.setProbabilities(inputModelP);
                    return result;
                } else {
                    if (trace)
                        log.trace(outputModelP + " are not unstable. Going on ");
                }
                // The loop repeats until the generator reports convergence and the new
                // probabilities are stable. The returned result comes from inputModelP, not from
                // newProbabilities.
                newProbabilities = generator.generateProbabilities(inputModelP, outputModelP);
                if (trace)
                    log.trace("End iteration " + iteration + "\n" +
                            "InProbabilities " + inputModelP + " " + "OutProbabilities " + outputModelP +
                            " NewProbabilities" + newProbabilities.toString());
                iteration++;
            } while (!generator.converge(inputModelP, outputModelP, newProbabilities)
                    || newProbabilities.isUnstable());
            if (trace)
                log.trace("Convergence reached. Returning");
            //If I'm still here I got convergence
            if (log.isInfoEnabled())
                log.info("Num iterations: " + iteration);
        } catch (ProbabilityException p) {
            //Assume the open system blew up when the exception is thrown
            if (trace)
                log.trace("Open system blew up! Solving with " + lastStableProbs);
            // Re-solves with the last input probabilities the open solver took without throwing;
            // with none yet, the exception propagates, as does one from this call. A
            // ProbabilityException from the first generation happens outside the try and is not
            // caught here.
            if (lastStableProbs == null)
                throw p;
            return openSolver.solve(w, serviceTimes, lastStableProbs);
        }
        return result;
    }
}
