/*
 * Cuts the parent's four-slot query layout to three slots by dropping the backup remote get, which
 * instead reuses the plain remote get query and configuration. The paths point at the tpc conf
 * directory. queryString trims the inherited service-time row so its field count matches the
 * three-slot queries.
 */
package ispn_53.gmu.pb.physical.model.net;

import ispn_53.gmu.pb.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_PB;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Model_Net_Cubist_GMU_PB_STRIPPED_TPC extends Model_Net_Cubist_GMU_PB {

   private static final String prepareConfig = "conf/tas/gmu/tpc/cubist/conf/prepare.xml";
   private static final String remoteGetConfig = "conf/tas/gmu/tpc/cubist/conf/remoteGet.xml";
   private static final String commitConfig = "conf/tas/gmu/tpc/cubist/conf/commit.xml";
   private static final Log log = LogFactory.getLog(Model_Net_Cubist_GMU_PB_STRIPPED_TPC.class);

   @Override
   protected String prepareQuery() {
      return ",?,-1,-1";
   }

   @Override
   protected String commitQuery() {
      return ",-1,?,-1";
   }

   @Override
   protected String remoteGetQuery() {
      return ",-1,-1,?";
   }

   @Override
   protected String backupRemoteGetQuery() {
      //we use the TPC remote get operation
      return remoteGetQuery();
   }

   @Override
   protected String prepareConfig() {
      return prepareConfig;
   }

   @Override
   protected String remoteGetConfig() {
      return remoteGetConfig;
   }

   @Override
   protected String commitConfig() {
      return commitConfig;
   }

   @Override
   protected String backupRemoteGetConfig() {
      //we use the TPC remote get operation
      return remoteGetConfig;
   }

   @Override
   protected String queryString(ExtendedServiceTimes_Net_Cubist_GMU_PB serviceTimes) {
      // Drops the last comma-separated field. For "a,b,c,d" split gives four fields and pbSize is
      // 3; the loop appends "a," and "b,", and the final append adds "c", giving "a,b,c". The row
      // needs at least two fields, since with one field pbSize is 0 and tpc[-1] throws.
      String[] tpc = serviceTimes.toQueryString().split(",");
      int pbSize = tpc.length - 1; //we ignore the back-up remote get
      //now strip the last
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < pbSize - 1; ++i) {
         sb.append(tpc[i]).append(",");
      }
      sb.append(tpc[pbSize - 1]);
      // The guard avoids building the message string when trace logging is off.
      if (log.isTraceEnabled())
         log.trace("Returning " + sb.toString());
      return sb.toString();
   }

}
