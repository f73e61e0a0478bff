/*
 * Reuses the TPC extended fixed network service times unchanged for TO.
 */
package ispn_53.gmu.to.physical.input.net;

import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Fixed_GMU_TPC;

public class ExtendedServiceTimes_Net_Fixed_GMU_TO
        extends ExtendedServiceTimes_Net_Fixed_GMU_TPC {

}
