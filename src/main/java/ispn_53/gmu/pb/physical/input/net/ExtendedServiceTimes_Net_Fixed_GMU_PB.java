/*
 * PB fixed network data, adding nothing to the TPC version.
 */
package ispn_53.gmu.pb.physical.input.net;

import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Fixed_GMU_TPC;

public class ExtendedServiceTimes_Net_Fixed_GMU_PB  extends ExtendedServiceTimes_Net_Fixed_GMU_TPC{
}
