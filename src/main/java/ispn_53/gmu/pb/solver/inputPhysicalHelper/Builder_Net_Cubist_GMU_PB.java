/*
 * Fills the Cubist network input from the node count and threads per node, the prepare message
 * size and the memory in the workload, and from commit, prepare, rollback and remote get rates the
 * solver computes. The inherited base class holds the input network times, the workload and the
 * solver passed in the constructor. No network times are computed here; the values are only
 * gathered so the Cubist model can predict from them.
 */
package ispn_53.gmu.pb.solver.inputPhysicalHelper;

import common.solver.AbstractCubistNetBuilder;

import ispn_53.gmu.pb.input.net.ServiceTimes_Net_Cubist_GMU_PB;
import ispn_53.gmu.pb.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_PB;
import ispn_53.gmu.pb.solver.Solver_RoA_GMU_PB;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;

public class Builder_Net_Cubist_GMU_PB extends AbstractCubistNetBuilder<ServiceTimes_Net_Cubist_GMU_PB, ExtendedServiceTimes_Net_Cubist_GMU_PB,ISPN_52_TPC_GMU_Workload,Solver_RoA_GMU_PB> {

    @Override
    public ExtendedServiceTimes_Net_Cubist_GMU_PB buildExtendedServiceTimesCubist() {
        ExtendedServiceTimes_Net_Cubist_GMU_PB ret = new ExtendedServiceTimes_Net_Cubist_GMU_PB();

        ret.setNumNodes(workload.getNumNodes());
        ret.setNumThreads(workload.getThreadsPerNode());

        // These rates come from the solver, so they reflect whatever state it holds when the
        // builder runs.
        ret.setRemoteNodesInCommit(this.model.numRemoteNodesInCommit());
        ret.setPrepareRate(this.model.updateXactPrepareRate());
        ret.setCommitRate(this.model.updateXactCommitRate());
        ret.setRemoteRollbackRate(this.model.netRollbackRate());
        ret.setRemoteGetRate(this.model.remoteGetRate());
        ret.setPrepareMexSize(workload.getPrepareMessageSize());
        ret.setMemory(workload.getMem());
        // The backup remote get rate is set separately from the primary remote get rate above.
        ret.setBackupRemoteGetRate(model.backupsRemoteGetRate());

        return ret;
    }

    /**
     * The base class stores the inputs; the workload and model fields used above come from it.
     */
    public Builder_Net_Cubist_GMU_PB(ServiceTimes_Net_Cubist_GMU_PB inputNet, ISPN_52_TPC_GMU_Workload workload, Solver_RoA_GMU_PB model) {
        super(inputNet, workload, model);
    }
}
