/*
 * Ties ISPN CPU and network service-time types to AbstractCpuNetServiceTimes, handing both objects
 * to its constructor.
 */
package ispn_50.input;

import common.solver.physical.cpuNet.AbstractCpuNetServiceTimes;

public class ISPN_50_R_TPC_ServiceTimesAbstract<C extends ISPN_50_R_TPC_CPU_ServiceTimes,N extends ISPN_50_R_TPC_NetworkServiceTimesNetwork>
       extends AbstractCpuNetServiceTimes<C,N> {

    public ISPN_50_R_TPC_ServiceTimesAbstract(C cpuServiceTimes, N netServiceTimes) {
        super(cpuServiceTimes,netServiceTimes);
    }
}
