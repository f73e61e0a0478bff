/*
 * Network model reporting commit network time and prepare round-trip time.
 */
package ispn_50.solver.common;

import common.solver.physical.net.NetworkModel;

public interface
    IcacNetworkModel<N extends IcacNetworkServiceTimesNetwork> extends NetworkModel<N>{
    double getCommitNet();
    double getPrepareRtt();
}
