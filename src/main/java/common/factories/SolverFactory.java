/*
 * Assembles a layered solver from SolverFactoryConfig, parsing each layer with DXmlParser from its
 * configured source. Layers build bottom-up. First comes a required open solver, then an optional
 * recursive solver that drives it with a probability generator. Next is an optional closed solver
 * fed whatever is on top so far, then an optional wrapper around the current top. Each new layer
 * goes in at index 0 of a list used only for trace logging, and the topmost solver is returned.
 */
package common.factories;

import common.config.SolverFactoryConfig;
import common.exceptions.TasException;
import common.input.ServiceTimes;
import common.input.Workload;
import common.probabilities.Generator;
import common.probabilities.Probabilities;
import common.result.TasResult;
import common.solver.ProbabilityAwareSolver;
import common.solver.Solver;
import common.solver.closed.ClosedSolver;
import common.solver.logical.open.RecursiveOpenSolver;
import common.solver.wrapper.Wrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import xml.DXmlParser;

public class SolverFactory<T extends TasResult<P>,W extends Workload,S extends ServiceTimes, P extends Probabilities> 
{

	private final static Log log = LogFactory.getLog(SolverFactory.class);
	

	public Solver<T,W,S> buildSolver(SolverFactoryConfig config) throws TasException
	{
		
		List<Solver<T,W,S>> solverList = new ArrayList<>();
		
		
		
		String openConfigFile = config.getOpenSolverConfig();
		
		ProbabilityAwareSolver<T,W,S,P> openSolver;
		
		if(openConfigFile==null){
			// Only the open layer is mandatory; every other layer is skipped when its setting is
			// null.
			throw new TasException("OpenConfig file not found");
		}
		
		openSolver = new DXmlParser().<ProbabilityAwareSolver<T,W,S,P>>parse(openConfigFile);
		
		if(log.isTraceEnabled()) log.trace("Creating an openSolver "+openSolver.getClass());
		solverList.add(0, openSolver);
		
		
		// topSolver tracks the outermost layer built so far, and each later layer wraps it or is
		// fed it. With all four settings the list ends as wrapper, closed, recursive, open, and
		// the wrapper is returned.
		Solver<T,W,S> topSolver = openSolver;
		
		String probabilityGenerator = config.getProbabilityGenerator();
		
		if(probabilityGenerator!=null)
		{
			Generator<P> generator = new DXmlParser().<Generator<P>>parse(probabilityGenerator);
			RecursiveOpenSolver<T, W, S, P> recursiveOpenSolver = new RecursiveOpenSolver<T,W,S,P>();
			recursiveOpenSolver.setOpenSolver(openSolver);
			recursiveOpenSolver.setGenerator(generator);
			if(log.isTraceEnabled()) log.trace("Creating a recursiveSolver "+recursiveOpenSolver.getClass() + " with probabilityGenerator "+generator.getClass());
			solverList.add(0,recursiveOpenSolver);
			topSolver = recursiveOpenSolver;
		}
		
		
		
		String closedConfigFile = config.getClosedSolverConfig();
		
		if(closedConfigFile!=null)
		{
		
			ClosedSolver<T,W,S> closedSolver;
			
			closedSolver = new DXmlParser().<ClosedSolver<T,W,S>>parse(closedConfigFile);
			
			if(log.isTraceEnabled()) log.trace("Creating a closedSolver "+closedSolver.getClass()+" and injecting an openSolver "+openSolver.getClass());
			// Injects topSolver, which is the recursive solver when a generator was configured,
			// not the plain open solver.
			closedSolver.setOpenSolver(topSolver);
			closedSolver.setTimeUnit(config.getSolverTimeUnit());
			
			topSolver=closedSolver;
			solverList.add(0,closedSolver);
		}
		
		String wrapper;
		if((wrapper = config.getWrapper())!=null)
		{
			//the current top solver is wrapped
			if(log.isTraceEnabled()) log.trace("Wrapping the closed model with a wrapper of class "+wrapper);
			Wrapper<T, W, S> sw = new DXmlParser().<Wrapper<T,W,S>>parse(wrapper);
			sw.setActualSolver(topSolver);
			solverList.add(0,sw);
			topSolver = sw;
		}
		
		printSolverStack(solverList);
		
		return topSolver;
	}

	/**
	 * Prints top-first because buildSolver inserts each layer at index 0.
	 */
	private void printSolverStack(List<Solver<T, W, S>> list) 
	{
		if(log.isTraceEnabled()) log.trace("Solvers' stack is the following ");
		for(Solver<T, W, S> s : list)
		{
			if(log.isTraceEnabled()) log.trace(s.getClass());
		}
		
	}
	
	
	
}
