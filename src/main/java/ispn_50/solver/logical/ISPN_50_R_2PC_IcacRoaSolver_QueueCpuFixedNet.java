/*
 * Public class with no fields or methods.
 */
package ispn_50.solver.logical;

public class ISPN_50_R_2PC_IcacRoaSolver_QueueCpuFixedNet {

}
