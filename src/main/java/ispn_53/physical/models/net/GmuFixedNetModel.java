/*
 * Network model that reports each network time as a fixed value read from the service times given
 * to init, with no computation of its own. Commit, rollback, prepare and remote-get times come
 * straight from those stored values, so init has to run before they are read. The ack/nack time is
 * always zero, and reset has nothing to clear because nothing is cached.
 */
package ispn_53.physical.models.net;

import common.exceptions.TasException;
import common.solver.physical.net.AbstractNetworkModel;

import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Fixed_GMU_TPC;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GmuFixedNetModel extends AbstractNetworkModel<ExtendedServiceTimes_Net_Fixed_GMU_TPC>{

   @Override
   public void init(ExtendedServiceTimes_Net_Fixed_GMU_TPC extendedServiceTimesNetGMUTPC) throws TasException {
      // Stores the input in the base-class field that every getter below reads.
      super.setServiceTimes(extendedServiceTimesNetGMUTPC);  
   }

   private static final Log log = LogFactory.getLog(GmuFixedNetModel.class);
   
   public double coordinatorCommitNetTime() {
      return serviceTimes.getCommitNet();
   }

   public double coordinatorRollbackNetTime() {
      return serviceTimes.getRollbackNet();
   }

   public double ackNackNetTime() {
      return 0;
   }

   public double prepareRtt() {
      return serviceTimes.getPrepareRtt();
   }

	public double remoteGetRtt() {
		return serviceTimes.getRemoteGetNet();
	}

   @Override
   public void reset() {
      //nothing to be done here  
   }
}
