package common.solver.wrapper;

import common.input.ServiceTimes;
import common.input.Workload;
import common.result.Result;
import common.solver.Solver;

import xml.DXmlParser;

/**
 * This abstract class allows to specify different "tricks" on the way the solver works.
 */
public abstract class Wrapper<R extends Result, W extends Workload, S extends ServiceTimes> implements Solver<R, W, S> {
    /**
     * The decorated solver; it must be set through a setActualSolver overload before solve.
     */
    protected Solver<R, W, S> innerSolver;

    /**
     * The class description is parsed by DXmlParser and cast unchecked to a Solver.
     */
    public void setActualSolver(String clazz) {
        innerSolver = (Solver<R, W, S>) new DXmlParser().parse(clazz);
    }

    public void setActualSolver(Solver<R, W, S> solver) {
        this.innerSolver = solver;
    }

}
