package ispn_53.gmu.tpc.physical.input.net;

import ispn_53.input.physical.ServiceTimes_Net_Fixed_GMU_TPC;

/**
 * The same as {@link ServiceTimes_Net_Fixed_GMU_TPC}.
 */
public class ExtendedServiceTimes_Net_Fixed_GMU_TPC extends ServiceTimes_Net_Fixed_GMU_TPC {




}
