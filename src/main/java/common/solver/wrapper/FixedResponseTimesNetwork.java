/*
 * Marker interface that extends the network service times and adds no members.
 */
package common.solver.wrapper;

import common.solver.physical.net.ServiceTimes_Network;

public interface FixedResponseTimesNetwork extends ServiceTimes_Network {
}
