/*
 * Reuses the Cubist CPU and network solver, but installs the stripped TPC model with Cubist value
 * caching switched on.
 */
package ispn_53.gmu.pb.solver;

import ispn_53.gmu.pb.physical.model.cpunet.Model_CpuNet_QueueCubist_GMU_PB_STRIPPED_TPC;

public class Solver_RoA_GMU_PB_STRIPPED_TPC_QCCN extends Solver_RoA_GMU_PB_QCCN {

    @Override
    protected void setPhysicalLayer() {
        this.physicalModel = new Model_CpuNet_QueueCubist_GMU_PB_STRIPPED_TPC();
        ((Model_CpuNet_QueueCubist_GMU_PB_STRIPPED_TPC)physicalModel).setCacheCubistValues(true);

     }

}
