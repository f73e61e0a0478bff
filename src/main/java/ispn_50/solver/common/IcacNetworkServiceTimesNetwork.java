/*
 * Icac network service-time marker adding nothing to ServiceTimes_Network.
 */
package ispn_50.solver.common;

import common.solver.physical.net.ServiceTimes_Network;

public interface IcacNetworkServiceTimesNetwork extends ServiceTimes_Network {
}
