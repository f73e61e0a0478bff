/*
 * Holds an input network, a workload and a solver, all given to the constructor, so that
 * subclasses can build an extended service-times network of the second network type.
 */
package common.solver;

import common.input.Workload;
import common.solver.physical.net.ServiceTimes_Network;

public abstract class AbstractCubistNetBuilder<
	N extends ServiceTimes_Network,
	NO extends ServiceTimes_Network,
	W extends Workload,
	M extends Solver> {
	
	protected N inputNet;
	protected W workload;
	protected M model;
	
	public AbstractCubistNetBuilder(N inputNet, W workload, M model) {
		this.inputNet = inputNet;
		this.workload = workload;
		this.model = model;
	}
	
	public abstract NO buildExtendedServiceTimesCubist();
}
