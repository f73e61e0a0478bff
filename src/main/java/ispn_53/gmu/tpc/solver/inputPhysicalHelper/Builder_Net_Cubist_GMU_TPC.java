package ispn_53.gmu.tpc.solver.inputPhysicalHelper;

import common.solver.AbstractCubistNetBuilder;

import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_TPC;
import ispn_53.gmu.tpc.solver.Solver_RoA_GMU_TPC;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.ServiceTimes_Net_Cubist_GMU_TPC;

public class Builder_Net_Cubist_GMU_TPC extends
    AbstractCubistNetBuilder<ServiceTimes_Net_Cubist_GMU_TPC,
    ExtendedServiceTimes_Net_Cubist_GMU_TPC,
    ISPN_52_TPC_GMU_Workload, Solver_RoA_GMU_TPC> {

  /**
   * Permettiamo di costruire un oggetto di questa classe solamente
   * fornendo un insieme di parametri all'interno del costruttore --- questi
   * vengono salvati in campi dati di nome tale da poterli usare all'interno
   * del programma.
   *
   * @param inputNet  inputNet
   * @param workload  workload
   * @param solver solver
   */
  public Builder_Net_Cubist_GMU_TPC(ServiceTimes_Net_Cubist_GMU_TPC inputNet,
      ISPN_52_TPC_GMU_Workload workload, Solver_RoA_GMU_TPC solver) {
    super(inputNet, workload, solver);
  }

  /**
   * Each call builds a new object from workload sizes and the rates computed by the model; nothing
   * is cached between calls, so it reflects the model's state at the time of the call.
   */
  @Override
  public ExtendedServiceTimes_Net_Cubist_GMU_TPC buildExtendedServiceTimesCubist() {
    ExtendedServiceTimes_Net_Cubist_GMU_TPC ret = new ExtendedServiceTimes_Net_Cubist_GMU_TPC();
    ret.setNumNodes(workload.getNumNodes());
    ret.setNumThreads(workload.getThreadsPerNode());
    // Node count, threads and message size come from the workload; remote nodes and all rates come
    // from the model.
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
