/*
 * Reuses the TPC fixed network service times unchanged under a TO type.
 */
package ispn_53.gmu.to.input.net;

import ispn_53.input.physical.ServiceTimes_Net_Fixed_GMU_TPC;

public class ServiceTimes_Net_Fixed_GMU_TO extends
        ServiceTimes_Net_Fixed_GMU_TPC {
}
