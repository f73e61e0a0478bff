/*
 * Contract for generators that derive new network service times from the previous and current ones
 * and test convergence against a precision.
 */
package common.solver.wrapper.RttGenerator;

import common.exceptions.TasException;
import common.solver.physical.net.ServiceTimes_Network;

public interface NetGenerator<N extends ServiceTimes_Network> {

    N newNetServiceTimes(N previousNetServiceTimes, N currentNetServiceTimes) throws TasException;

    boolean converge(N initialNetServiceTimes, N currentNetServiceTimes, N previousNetServiceTimes, double precision);

}
