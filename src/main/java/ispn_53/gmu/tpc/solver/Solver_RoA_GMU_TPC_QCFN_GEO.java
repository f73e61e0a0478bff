/*
 * Reuses the queue-CPU, fixed-network solver as is, overriding and adding nothing.
 */
package ispn_53.gmu.tpc.solver;

public class Solver_RoA_GMU_TPC_QCFN_GEO extends Solver_RoA_GMU_TPC_QCFN {}
