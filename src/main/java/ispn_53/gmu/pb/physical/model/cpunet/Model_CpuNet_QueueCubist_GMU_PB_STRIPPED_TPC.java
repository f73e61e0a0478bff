/*
 * Uses the same CPU-plus-network composition as its parent, but with the
 * Model_Net_Cubist_GMU_PB_STRIPPED_TPC network model.
 */
package ispn_53.gmu.pb.physical.model.cpunet;

import ispn_53.gmu.pb.physical.model.cpu.Model_Cpu_Queue_GMU_PB;
import ispn_53.gmu.pb.physical.model.net.Model_Net_Cubist_GMU_PB_STRIPPED_TPC;

public class Model_CpuNet_QueueCubist_GMU_PB_STRIPPED_TPC extends Model_CpuNet_QueueCubist_GMU_PB {


   /**
    * The parent constructor runs first and builds its own pair of models; both are replaced here.
    */
   public Model_CpuNet_QueueCubist_GMU_PB_STRIPPED_TPC() {
      this.cpuModel = new Model_Cpu_Queue_GMU_PB();
      this.netModel = new Model_Net_Cubist_GMU_PB_STRIPPED_TPC();
   }

}
