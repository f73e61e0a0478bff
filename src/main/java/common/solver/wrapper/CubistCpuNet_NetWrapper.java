/*
 * Runs the inner solver to a fixed point on network service times. solve pops network generators
 * from a stack; for each one, solveWithNetGenerator sets the generated network times, solves, has
 * the subclass extract the output times and asks for new ones until converge holds. Subclasses may
 * also format feature rows and query a Cubist oracle.
 */
package common.solver.wrapper;

import common.exceptions.TasException;
import common.input.Workload;
import common.result.TasResult;
import common.solver.physical.cpu.CpuServiceTimes;
import common.solver.physical.cpuNet.CpuNetServiceTimes;
import common.solver.physical.net.FixedServiceTimesNetwork;
import common.solver.wrapper.RttGenerator.NetGenerator;
import common.solver.wrapper.RttGenerator.NetGeneratorStack;

import oracle.CubistOracle.common.CubistConfig;
import oracle.CubistOracle.common.Oracle;
import oracle.CubistOracle.common.OracleException;
import oracle.CubistOracle.jni.JniCubistOracle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Solves the inner solver repeatedly, feeding it the network service times produced by the
 * generators of a NetGeneratorStack until they converge; a Cubist oracle can be queried by subclasses.
 */
public abstract class CubistCpuNet_NetWrapper<T extends TasResult, W extends Workload, C extends
        CpuServiceTimes, F extends FixedServiceTimesNetwork> extends
        Wrapper<T, W, CpuNetServiceTimes<C, F>> {

    /**
     * Null until the first queryCubist call creates it.
     */
    private Oracle oracle;
    /**
     * Passed unchanged to each converge check of the generator; zero unless
     * setConvergenceThreshold is called.
     */
    private double convergenceThreshold;
    private boolean createNewModel = false;
    private CubistConfig config;
    static final Log log = LogFactory.getLog(CubistCpuNet_NetWrapper.class);
    private NetGeneratorStack<F> netGeneratorStack;
    /**
     * TARGET marks the feature that build writes as ? for the oracle to predict.
     */
    protected static final double IGNORED = -2, TARGET = -1;

    public void setCubistConfig(CubistConfig config) {
        this.config = config;
    }

    public void setConvergenceThreshold(double convergenceThreshold) {
        this.convergenceThreshold = convergenceThreshold;
    }

    public void setNetGeneratorStack(NetGeneratorStack<F> netGeneratorStack) {
        this.netGeneratorStack = netGeneratorStack;
        log.trace("Going to use the following NetGeneratorStack");
        log.trace(netGeneratorStack);
    }

    private void initCubist() throws TasException {
        try {
            oracle = new JniCubistOracle(config, createNewModel);
        } catch (OracleException o) {
            throw new TasException(o.getMessage());
        }
    }

    /**
     * Creates the oracle lazily from config, so setCubistConfig must run before the first query;
     * the answer is the prediction for the configured target feature.
     */
    protected double queryCubist(String query) throws OracleException, TasException {
        if (oracle == null)
            initCubist();
        return oracle.query(query, config.getTargetFeature());
    }

    /**
     * Joins the features with commas and writes any value equal to TARGET as ?; for example,
     * build(1.5, TARGET, 2) gives 1.5,?,2.0.
     */
    protected String build(double... features) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (double d : features) {
            if (first)
                first = !first;
            else
                sb.append(",");
            if (d == TARGET)
                sb.append("?");
            else
                sb.append(d);
        }
        return sb.toString();
    }

    protected abstract F extractOutNetServiceTimes(W w, CpuNetServiceTimes<C, F> cfCpuNetServiceTimes,
                                                   T t) throws TasException;

    /**
     * Tries the generators in pop order; a TasException from one run is discarded and the next
     * generator is popped. Once pop returns null, which includes an empty stack, solving fails.
     */
    @Override
    public T solve(W w, CpuNetServiceTimes<C, F> cfCpuNetServiceTimes) throws TasException {
        log.trace("Going to solve following this networkGeneratorsStack " + netGeneratorStack);
        NetGenerator<F> netGenerator;
        while ((netGenerator = netGeneratorStack.pop()) != null) {
            try {
                return solveWithNetGenerator(w, cfCpuNetServiceTimes, netGenerator);
            } catch (TasException t) {
                continue;
            }
        }
        throw new TasException("Could not solve");
    }

    private T solveWithNetGenerator(W w, CpuNetServiceTimes<C, F> cfCpuNetServiceTimes,
                                    NetGenerator<F> netGenerator) throws TasException {
        F in = null, out = null;
        // Seeds the loop by asking the generator for values with no prior input or output.
        F temp = netGenerator.newNetServiceTimes(in, out);
        T result;
        do {
            in = temp;
            // Overwrites the network part of the caller's object, so after return it holds the
            // last input used.
            cfCpuNetServiceTimes.setNetServiceTimes(in);
            result = innerSolver.solve(w, cfCpuNetServiceTimes);
            out = extractOutNetServiceTimes(w, cfCpuNetServiceTimes, result);
            temp = netGenerator.newNetServiceTimes(in, out);
        } while (!netGenerator.converge(in, out, temp, convergenceThreshold));
        return result;
    }
}
