/*
 * Extends the Cubist network model with one more oracle, used to estimate the transfer that stands
 * in for a remote get under a primary-backup scheme. init first builds the inherited oracles and
 * then this backup one from a subclass-supplied configuration. Its query, cache and reset follow
 * the same rules as the parent's.
 */
package ispn_53.physical.models.net;

import common.exceptions.TasException;
import common.solver.physical.net.ServiceTimes_Network;

import oracle.CubistOracle.common.CubistConfig;
import oracle.CubistOracle.common.OracleException;
import oracle.CubistOracle.jni.JniCubistOracle;

import xml.DXmlParser;

public abstract class Model_Net_Cubist_PB<N extends ServiceTimes_Network> extends Model_Net_Cubist<N>{
   
   private JniCubistOracle backupRemoteGetOracle;
   private double          backupRemoteGetRtt = NOT_CACHED;
   
   @Override
   public void init(N gmuCubistNetExtendedServiceTimes) throws TasException {
      // Runs the parent init first so that serviceTimes is set before this oracle is built or
      // queried. This part is not inside the parent's class lock.
      super.init(gmuCubistNetExtendedServiceTimes);
      try {
         //creating the remoteGet replacement oracle
         String cfg = backupRemoteGetConfig();
         if(cfg!=null)
            backupRemoteGetOracle = new JniCubistOracle((CubistConfig)(new DXmlParser()).parse(cfg), false);
      } catch (OracleException e) {
         throw new TasException(e.getMessage());
      }
   }

   /**
    * The time it will take to perform a transfer to simulate the remote get
    */
   public double backupRemoteGetRtt() {
      // Caches like the parent, but has no single-node shortcut: the oracle is always asked when
      // recomputing.
      if (!cacheValues || backupRemoteGetRtt == NOT_CACHED) {
         try {
            backupRemoteGetRtt = backupRemoteGetOracle.query(queryString(serviceTimes) + backupRemoteGetQuery());
         } catch (OracleException e) {
            throw new RuntimeException(e.getMessage());
         }
      }
      return backupRemoteGetRtt;
   }

   @Override
   public void reset() {
      super.reset();
      // Clears the parent's cached values and then this extra one, so a reset invalidates all
      // five.
      backupRemoteGetRtt = NOT_CACHED;
   }
   
   protected abstract String backupRemoteGetConfig();
   protected abstract String backupRemoteGetQuery();
}
