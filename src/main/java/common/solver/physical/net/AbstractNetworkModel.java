/*
 * Network model base that joins the service-time storage of AbstractPhysicalModel with the
 * NetworkModel interface.
 */
package common.solver.physical.net;

import common.solver.physical.AbstractPhysicalModel;

public abstract class AbstractNetworkModel<C extends ServiceTimes_Network>
        extends AbstractPhysicalModel<C>
        implements NetworkModel<C> {
}
