package ispn_53.gmu.solver;

import static example.Example.cpu;
import static example.Example.net;
import static org.junit.Assert.assertTrue;

import common.exceptions.TasException;

import ispn_53.JobFixtures;
import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;
import ispn_53.gmu.tpc.solver.Solver_RoA_GMU_TPC_FCFN;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.input.physical.ServiceTimes_Net_Fixed_GMU_TPC;

import org.junit.Test;

public class EarlyAbortTest {

   /**
    * On the example's 3 nodes, each key on 2 of them, a read served by a remote node can find its
    * key overwritten since the local reads before it; nothing else invalidates a remote read there.
    */
   @Test
   public void aRemoteReadAfterLocalOnesCanAbort() throws TasException {
      ISPN_52_TPC_GMU_Workload workload = JobFixtures.workload(JobFixtures.LOW_CONTENTION);
      workload.setWriteOpsPerTx(1);
      workload.setFirstWriteIndex(4);
      Solver_RoA_GMU_TPC_FCFN solver = new Solver_RoA_GMU_TPC_FCFN();
      solver.solve(workload, new GmuQueueCpuFixedNetServiceTimes(cpu(new GmuCpuServiceTimesImpl()), net(new ServiceTimes_Net_Fixed_GMU_TPC())),
            new ISPN_53_D_TPC_GMU_Probabilities());
      assertTrue(solver.retroactiveRemoteRemotePrepareEarlyAbortProbability(3) > 0);
   }
}
