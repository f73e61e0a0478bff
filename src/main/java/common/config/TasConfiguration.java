/*
 * Top-level settings: a time unit and the nested solver-factory settings, which TasImpl merges
 * before building.
 */
package common.config;

import java.util.concurrent.TimeUnit;

public class TasConfiguration {
	
	private TimeUnit timeUnit;

	public TimeUnit getTimeUnit() {
		return timeUnit;
	}
	/**
	 * Uses TimeUnit.valueOf, so the text must name a constant exactly, e.g. SECONDS.
	 */
	public void setTimeUnit(String timeUnit) 
	{
		this.timeUnit = TimeUnit.valueOf(timeUnit);
	}

	
	
	private SolverFactoryConfig solverFactoryConfig;

	public SolverFactoryConfig getSolverFactoryConfig() {
		return solverFactoryConfig;
	}

	public void setSolverFactoryConfig(SolverFactoryConfig solverFactoryConfig) {
		this.solverFactoryConfig = solverFactoryConfig;
	}
	
	
	
	
	
	
}
