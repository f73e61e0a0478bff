/*
 * Network model that estimates network times by querying Cubist regression oracles through JNI.
 * init builds up to three oracles, one each for prepare, remote get and commit/rollback, from
 * configurations that subclasses supply. Each time query joins the subclass's base query string
 * with a phase-specific suffix. When caching is on, a result is kept until reset. When the first
 * comma-separated field of the query is 1, meaning one node, prepare, rollback and remote get
 * return zero without asking an oracle.
 */
package ispn_53.physical.models.net;

import common.exceptions.TasException;
import common.solver.physical.net.AbstractNetworkModel;
import common.solver.physical.net.ServiceTimes_Network;

import oracle.CubistOracle.common.CubistConfig;
import oracle.CubistOracle.common.OracleException;
import oracle.CubistOracle.jni.JniCubistOracle;

import xml.DXmlParser;

public abstract class Model_Net_Cubist<N extends ServiceTimes_Network> extends AbstractNetworkModel<N>{
   
   /**
    * Sentinel for "not yet computed". An oracle result that happened to equal -1 would look
    * uncached and be queried again.
    */
   protected static final double NOT_CACHED         = -1;
   /**
    * When false, every call re-queries its oracle. When true, the first result is reused until
    * reset.
    */
   protected boolean                   cacheValues     = false;
   private double                      prepare         = NOT_CACHED;
   private double                      commit          = NOT_CACHED;
   private double                      rollback        = NOT_CACHED;
   private double                      remoteGet       = NOT_CACHED;
   private JniCubistOracle             prepareOracle;
   private JniCubistOracle             remoteGetOracle;
   private JniCubistOracle             multiAckNackOracle;

   public void setCacheValues(boolean cacheValues) {
     this.cacheValues = cacheValues;
   }   

   @Override
   public void init(N gmuCubistNetExtendedServiceTimes) throws TasException {     
      // Locks on the class object, so oracle construction in concurrent inits of any instance runs
      // one at a time.
      synchronized (Model_Net_Cubist.class) {
         super.serviceTimes = gmuCubistNetExtendedServiceTimes;

         try {
            String cfg;
            //creating the prepare queries driver
            cfg = prepareConfig();
            // A null configuration leaves that oracle unset, so the matching query method must not
            // reach the oracle.
            if (cfg != null)
               prepareOracle = new JniCubistOracle( (CubistConfig) (new DXmlParser()).parse(cfg), false);

            //creating the remote get queries driver
            cfg = remoteGetConfig();
            if (cfg != null)
               remoteGetOracle = new JniCubistOracle( (CubistConfig) (new DXmlParser()).parse(cfg), false);

            //creating the multi ack/nack queries driver
            cfg = commitConfig();
            if (cfg != null)
               multiAckNackOracle = new JniCubistOracle( (CubistConfig) (new DXmlParser()).parse(cfg), false);

         } catch (OracleException e) {
            throw new TasException(e.getMessage());
         }
      }
   }

   public double coordinatorCommitNetTime() {
      if(!cacheValues || commit == NOT_CACHED){
         try {
            // Unlike rollback, commit has no single-node shortcut and always asks the oracle when
            // recomputing.
            commit = multiAckNackOracle.query(queryString(serviceTimes) + commitQuery());
         } catch (OracleException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
         }
      }
      return commit;
   }
   
   public double coordinatorRollbackNetTime() {
      if(!cacheValues || rollback == NOT_CACHED){
         try {
            // Rollback uses the commit query suffix and the multi ack/nack oracle, so with caching
            // off it matches commit except for the single-node shortcut.
            String queryString = queryString(serviceTimes) + commitQuery();
            rollback = noNetInteraction(queryString) ? 0 : multiAckNackOracle.query(queryString);
         } catch (OracleException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
         }
      }
      return rollback;
   }


   public double ackNackNetTime() {
      return 0;
   }

   public double prepareRtt() {
      if (!cacheValues || prepare == NOT_CACHED) {
         try {
            String queryString = queryString(serviceTimes)+prepareQuery();
            prepare = noNetInteraction(queryString) ? 0 : prepareOracle.query(queryString);
         } catch (OracleException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
         }
      }
      return prepare;
   }
   
   private double extractNumNodesFromQueryString(String s){
      // Reads the first comma-separated field as a number. For example, "1,0.4,12" gives 1.0. A
      // non-numeric first field throws NumberFormatException.
      return Double.parseDouble(s.split(",")[0]);
   }

   
   private boolean noNetInteraction(String s){
      // Exact comparison works here because the value is parsed directly from text such as "1".
      return extractNumNodesFromQueryString(s) == 1.0;
   }

   public double remoteGetRtt() {
      if (!cacheValues || remoteGet == NOT_CACHED) {
         try {
            String queryString = queryString(serviceTimes) + remoteGetQuery();
            remoteGet = noNetInteraction(queryString) ? 0 : remoteGetOracle.query(queryString);
         } catch (OracleException e) {
            throw new RuntimeException(e.getMessage());
         }
      }
      return remoteGet;
   }

   @Override
   public void reset() {
      // Clearing all four values makes the next call of each getter re-query, which matters only
      // when caching is on.
      remoteGet = NOT_CACHED;
      commit    = NOT_CACHED;
      rollback  = NOT_CACHED;
      prepare   = NOT_CACHED;
   }
   
   protected abstract String prepareConfig();
   protected abstract String remoteGetConfig();
   protected abstract String commitConfig();
   protected abstract String queryString(N gmuCubistNetServiceTimes);
   protected abstract String prepareQuery();
   protected abstract String commitQuery();
   protected abstract String remoteGetQuery();
}
