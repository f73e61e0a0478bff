package ispn_53.physical.input.cpunet;

import common.solver.physical.cpuNet.AbstractCpuNetServiceTimes;

import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.physical.common.GmuNetworkServiceTimesNetwork;

/**
 * The measured CPU and network service times that a caller hands to a GMU solver.
 */
public abstract class GmuCpuNetServiceTimes<C extends GmuCpuServiceTimesImpl, N extends GmuNetworkServiceTimesNetwork>
      extends AbstractCpuNetServiceTimes<C, N> {

   public GmuCpuNetServiceTimes(C cpuServiceTimes, N netServiceTimes) {
      super(cpuServiceTimes, netServiceTimes);
   }
}
