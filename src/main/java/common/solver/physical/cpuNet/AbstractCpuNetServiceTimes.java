/*
 * Holds the CPU part and the network part of the service times in two fields shared by the
 * constructor, the final getters and setters, and toString. CubistCpuNet_NetWrapper replaces the
 * network part through setNetServiceTimes on each iteration, while the CPU part stays as
 * constructed.
 */
package common.solver.physical.cpuNet;

import common.solver.physical.cpu.CpuServiceTimes;
import common.solver.physical.net.ServiceTimes_Network;

public abstract class AbstractCpuNetServiceTimes<C extends CpuServiceTimes, N extends ServiceTimes_Network>
        implements CpuNetServiceTimes<C, N> {

    protected C cpuServiceTimes;
    protected N netServiceTimes;

    public final C getCpuServiceTimes() {
        return cpuServiceTimes;
    }

    public final N getNetServiceTimes() {
        return netServiceTimes;
    }

    /**
     * Stores the reference as given; either part can be replaced on its own.
     */
    @Override
    public final void setCpuServiceTimes(C cpuServiceTimes) {
        this.cpuServiceTimes = cpuServiceTimes;
    }

    @Override
    public final void setNetServiceTimes(N netServiceTimes) {
        this.netServiceTimes = netServiceTimes;
    }

    public AbstractCpuNetServiceTimes(C cpuServiceTimes, N netServiceTimes) {
        this.cpuServiceTimes = cpuServiceTimes;
        this.netServiceTimes = netServiceTimes;
    }

    @Override
    public String toString() {
        return "AbstractCpuNetServiceTimes{" +
                "cpuServiceTimes=" + cpuServiceTimes +
                ", netServiceTimes=" + netServiceTimes +
                '}';
    }
}
