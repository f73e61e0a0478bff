package common.solver.physical.net;

import common.input.PhysicalServiceTimes;

/**
 * This interface models the set of service time relative to the networks model
 *
 */
public interface ServiceTimes_Network extends PhysicalServiceTimes {
}
