/*
 * Fixed network model that reads each network time directly from the stored service times without
 * computing anything. reset has nothing to clear, because init only stores the input.
 */
package ispn_53.gmu.pb.physical.model.net;

import common.exceptions.TasException;
import common.solver.physical.net.AbstractNetworkModel;

import ispn_53.gmu.pb.physical.input.net.ExtendedServiceTimes_Net_Fixed_GMU_PB;

public class Model_Net_Fixed_GMU_PB extends AbstractNetworkModel<ExtendedServiceTimes_Net_Fixed_GMU_PB> {

   @Override
   public void init(ExtendedServiceTimes_Net_Fixed_GMU_PB serviceTimes) throws TasException {
      setServiceTimes(serviceTimes);
   }

   @Override
   public void reset() {
   }

   public double coordinatorCommitNetTime() {
      return serviceTimes.getCommitNet();
   }

   public double coordinatorRollbackNetTime() {
      return serviceTimes.getRollbackNet();
   }

   public double ackNackNetTime() {
      // Acknowledgement traffic costs nothing in this model.
      return 0.0;
   }

   public double prepareRtt() {
      return serviceTimes.getPrepareRtt();
   }

   public double remoteGetRtt() {
      return serviceTimes.getRemoteGetNet();
   }
}
