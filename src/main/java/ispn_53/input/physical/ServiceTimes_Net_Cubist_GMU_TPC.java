/*
 * Adds nothing of its own beyond implementing GmuNetworkServiceTimesNetwork.
 */
package ispn_53.input.physical;

import ispn_53.physical.common.GmuNetworkServiceTimesNetwork;

public class ServiceTimes_Net_Cubist_GMU_TPC implements GmuNetworkServiceTimesNetwork {
}
