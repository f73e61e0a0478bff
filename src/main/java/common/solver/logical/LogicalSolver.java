package common.solver.logical;

import common.exceptions.TasException;
import common.input.PhysicalServiceTimes;
import common.input.Workload;
import common.probabilities.Probabilities;
import common.result.TasResult;
import common.solver.ProbabilityAwareSolver;
import common.solver.physical.PhysicalModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base for solvers that run a logical model on top of a physical layer. Only the three-argument
 * solve is usable; the two-argument one always throws.
 */
public abstract class LogicalSolver<TR extends TasResult<P>, W extends Workload, P extends Probabilities, S extends PhysicalServiceTimes, SS extends PhysicalServiceTimes, F extends PhysicalModel<SS>>
        implements ProbabilityAwareSolver<TR, W, S, P> {
    protected final Log log = LogFactory.getLog(LogicalSolver.class);

    /**
     * Physical model set by setPhysicalLayer()
     */
    protected F physicalModel;

    /**
     * Keep both default and not default parameters of the workload
     */
    protected W workload;

    /**
     * Current set of input probabilities to associate with the workload in input.
     */
    protected P inputProbabilities;

    /**
     * The input service times without the added physical effects
     */
    protected S inputServiceTimes;

    protected abstract void setPhysicalLayer();

    @Override
    public final TR solve(W w, S s) throws TasException {
        // Probabilities are mandatory for this solver family, so this overload never returns.
        throw new RuntimeException("This should be invisible");
    }

    @Override
    public final TR solve(W w, S st, P p) throws TasException {
        // Must run first: it assigns physicalModel, which the debug line below dereferences.
        setPhysicalLayer();
        log.debug("Set a physical layer of class " + physicalModel.getClass());
        workload = w;
        inputProbabilities = p;
        inputServiceTimes = st;
        log.trace("Producing the input for the physical layer");
        // Built before init because init consumes these extended service times.
        SS physicalInput = buildExtendedServiceTimes(w, st, p);
        log.trace("Initializing the physical layer");
        physicalModel.init(physicalInput);
        log.trace("Running the logical model");
        try {
            //Actually solve the logical model
            return _solve(w, p);
        } catch (TasException t) {
            log.trace(t);
            // Reset happens only when _solve fails. Failures in buildExtendedServiceTimes or init
            // propagate without a reset, and a successful solve leaves the model initialized.
            physicalModel.reset();
            throw t;
        }
    }

    protected abstract TR _solve(W w, P p) throws TasException;

    /**
     * Assume the logical solver will keep trace of physical added response time.
     *
     * @param cfWorkload the input workload
     * @param s          the input service times
     * @param p          the input probabilities
     * @return a service time combining s with the request we keep trace of in the logical layer.
     * (This last will be retrieved from the physicalModel)
     * @throws common.exceptions.TasException
     */
    protected abstract SS buildExtendedServiceTimes(W cfWorkload, S s, P p) throws TasException;
}
