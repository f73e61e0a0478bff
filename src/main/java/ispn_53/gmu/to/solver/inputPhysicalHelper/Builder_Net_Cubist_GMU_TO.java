/*
 * Fills the input object for a learned network model from the current workload and from rates that
 * the solver computes. The constructor hands the input times, workload and solver to the shared
 * cubist builder base. buildExtendedServiceTimesCubist then copies node count, threads per node,
 * message size and memory from the workload. It also copies per-operation traffic rates and remote
 * participants in a commit from the solver.
 */
package ispn_53.gmu.to.solver.inputPhysicalHelper;

import common.solver.AbstractCubistNetBuilder;

import ispn_53.gmu.to.input.net.ServiceTimes_Net_Cubist_GMU_TO;
import ispn_53.gmu.to.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_TO;
import ispn_53.gmu.to.solver.Solver_ROA_GMU_TO_Lock;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;

public class Builder_Net_Cubist_GMU_TO 
	extends
		AbstractCubistNetBuilder<ServiceTimes_Net_Cubist_GMU_TO, ExtendedServiceTimes_Net_Cubist_GMU_TO, ISPN_52_TPC_GMU_Workload, Solver_ROA_GMU_TO_Lock> {

	
	public Builder_Net_Cubist_GMU_TO(ServiceTimes_Net_Cubist_GMU_TO inputNet,
			ISPN_52_TPC_GMU_Workload workload, Solver_ROA_GMU_TO_Lock model) {
		super(inputNet, workload, model);
	}

	@Override
	public ExtendedServiceTimes_Net_Cubist_GMU_TO buildExtendedServiceTimesCubist() {		
		// A new object is built on every call, so rates that the solver has since updated are read
		// again each time.
		ExtendedServiceTimes_Net_Cubist_GMU_TO ret = new ExtendedServiceTimes_Net_Cubist_GMU_TO();
		ret.setNumNodes(workload.getNumNodes());
		ret.setNumThreads(workload.getThreadsPerNode());
		// These values are read from the solver at call time, so they reflect whatever state it
		// holds when the builder runs.
		ret.setRemoteNodesInCommit(model.numRemoteNodesInCommit());
		ret.setPrepareRate(model.updateXactPrepareRate());
		ret.setCommitRate(model.updateXactCommitRate());
		ret.setRemoteRollbackRate(model.netRollbackRate());
		ret.setRemoteGetRate(model.remoteGetRate());
		ret.setPrepareMexSize(workload.getPrepareMessageSize());
		ret.setMemory(workload.getMem());
		return ret;
	}

}
