/*
 * Holds the settings that SolverFactory.buildSolver reads to assemble a solver stack. Each string
 * is passed to DXmlParser.parse as a configuration source. Only the open-solver entry is required;
 * a null in any other skips that layer.
 */
package common.config;

import java.util.concurrent.TimeUnit;

public class SolverFactoryConfig {

	private String openSolverConfig;
	
	private String closedSolverConfig;
	
	private String wrapper;
	

	private String probabilityGenerator;
	/**
	 * TasImpl.buildSolver overwrites this with TasConfiguration's unit before every build, and it
	 * goes to the closed solver.
	 */
	private TimeUnit solverTimeUnit;	
	
	
	
	public TimeUnit getSolverTimeUnit() {
		return solverTimeUnit;
	}

	public void setSolverTimeUnit(TimeUnit solverTimeUnit) {
		this.solverTimeUnit = solverTimeUnit;
	}

	public String getProbabilityGenerator() {
		return probabilityGenerator;
	}

	public void setProbabilityGenerator(String probabilityGenerator) {
		this.probabilityGenerator = probabilityGenerator;
	}

	public String getWrapper() {
		return wrapper;
	}

	public void setWrapper(String wrapper) {
		this.wrapper = wrapper;
	}

	public String getOpenSolverConfig() {
		return openSolverConfig;
	}

	public void setOpenSolverConfig(String openSolverConfig) {
		this.openSolverConfig = openSolverConfig;
	}

	public String getClosedSolverConfig() {
		return closedSolverConfig;
	}

	public void setClosedSolverConfig(String closedSolverConfig) {
		this.closedSolverConfig = closedSolverConfig;
	}
	
	
	
	
	
	
	
	
}
