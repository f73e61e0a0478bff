package ispn_53.physical.common;

import common.solver.physical.net.ServiceTimes_Network;

/**
 * Marker type of the network service times of the GMU models.
 */
public interface GmuNetworkServiceTimesNetwork extends ServiceTimes_Network {
}
