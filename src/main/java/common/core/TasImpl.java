/*
 * Base Tas implementation that rereads its XML configuration on each solve call. It builds a fresh
 * solver stack from that configuration and hands the workload to the stack's top solver. The path
 * defaults to conf/tas.xml unless the one-argument constructor replaces it.
 */
package common.core;

import common.config.SolverFactoryConfig;
import common.config.TasConfiguration;
import common.exceptions.TasException;
import common.factories.SolverFactory;
import common.input.ServiceTimes;
import common.input.Workload;
import common.probabilities.Probabilities;
import common.result.TasResult;
import common.solver.Solver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import xml.DXmlParser;

public abstract class TasImpl<T extends TasResult<P>,P extends Probabilities,W extends Workload, S extends ServiceTimes> implements Tas<T,P,W,S> {
	private static final Log log = LogFactory.getLog(TasImpl.class);
	private String TAS_MAIN_CONFIG_FILE="conf/tas.xml";
	
	public TasImpl(String config){
		TAS_MAIN_CONFIG_FILE=config;
		log.trace("Going to create TAS instance with config file "+config);
	}
	
	public TasImpl(){
		log.trace("Going to create TAS instance with config file "+TAS_MAIN_CONFIG_FILE);
	}
	
	@Override
	public T solve(W workload, S serviceTimes) throws TasException
	{
		
		// Parsed anew each call, so file edits take effect on the next solve.
		TasConfiguration tasConfiguration = new DXmlParser().<TasConfiguration>parse(TAS_MAIN_CONFIG_FILE);
		
		Solver<T,W,S> solver = buildSolver(tasConfiguration);
		
		return solver.solve(workload, serviceTimes);
	}

	private Solver<T,W,S> buildSolver(TasConfiguration config) throws TasException {
		SolverFactoryConfig solverConfig = config.getSolverFactoryConfig();
		// The closed solver takes its time unit from SolverFactoryConfig, so the top-level unit is
		// copied in before the factory runs.
		solverConfig.setSolverTimeUnit(config.getTimeUnit());
		return new SolverFactory<T,W,S,P>().buildSolver(config.getSolverFactoryConfig());
	}


}
