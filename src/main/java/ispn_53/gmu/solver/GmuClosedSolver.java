/*
 * Binds the generic closed solver to the GMU result, the workload, and the queue-CPU fixed-network
 * service-time types, adding no members of its own.
 */
package ispn_53.gmu.solver;

import common.solver.closed.AbstractClosedSolver;

import ispn_53.gmu.tpc.result.ISPN_53_D_TPC_GMU_Result;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;

public class GmuClosedSolver extends AbstractClosedSolver<ISPN_53_D_TPC_GMU_Result, ISPN_52_TPC_GMU_Workload, GmuQueueCpuFixedNetServiceTimes> {
}
