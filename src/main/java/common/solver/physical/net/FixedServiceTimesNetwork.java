/*
 * Network service-time type that bounds what the generators of CubistCpuNet_NetWrapper produce and
 * consume.
 */
package common.solver.physical.net;

public interface FixedServiceTimesNetwork extends ServiceTimes_Network {
}
