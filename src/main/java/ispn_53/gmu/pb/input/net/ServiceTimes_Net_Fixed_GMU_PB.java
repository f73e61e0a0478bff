/*
 * PB network input using fixed service times, with nothing added.
 */
package ispn_53.gmu.pb.input.net;

import ispn_53.input.physical.ServiceTimes_Net_Fixed_GMU_TPC;

public class ServiceTimes_Net_Fixed_GMU_PB extends ServiceTimes_Net_Fixed_GMU_TPC {
}
