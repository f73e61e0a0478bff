/*
 * Network service-time type that adds no members to ServiceTimes_Network.
 */
package ispn_50.input;

import common.solver.physical.net.ServiceTimes_Network;

public class ISPN_50_R_TPC_NetworkServiceTimesNetwork implements ServiceTimes_Network {
}
