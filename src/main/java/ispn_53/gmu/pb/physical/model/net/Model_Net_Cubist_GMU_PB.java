/*
 * Binds the inherited Cubist network model to its configuration files and query layout. Each
 * accessor returns a fixed path or suffix. The four query suffixes share one four-slot layout in
 * which one slot holds ? and the other three hold -1, so each suffix selects a single operation.
 */
package ispn_53.gmu.pb.physical.model.net;

import ispn_53.gmu.pb.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_PB;
import ispn_53.physical.models.net.Model_Net_Cubist_PB;

public class Model_Net_Cubist_GMU_PB extends Model_Net_Cubist_PB<ExtendedServiceTimes_Net_Cubist_GMU_PB> {

   /**
    * All four files sit in the same pb cubist conf directory; the stripped subclass swaps out
    * three of them.
    */
   private final static String prepareConfig = "conf/tas/gmu/pb/cubist/conf/prepare.xml";
   private final static String remoteGetConfig = "conf/tas/gmu/pb/cubist/conf/remoteGet.xml";
   private final static String commitConfig = "conf/tas/gmu/pb/cubist/conf/commit.xml";
   private final static String backupRemoteGetConfig = "conf/tas/gmu/pb/cubist/conf/backupRemoteGet.xml";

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
      return backupRemoteGetConfig;
   }

   @Override
   protected String queryString(ExtendedServiceTimes_Net_Cubist_GMU_PB serviceTimes) {
      // Passes the input object's own query formatting through unchanged.
      return serviceTimes.toQueryString();
   }

   //Prepare,Commit,RemoteGet,BackupRemoteGet
   @Override
   protected String prepareQuery() {
      // The ? sits in the first slot, so only prepare is asked for and commit and both gets stay
      // at -1.
      return ",?,-1,-1,-1";
   }

   @Override
   protected String commitQuery() {
      return ",-1,?,-1,-1";
   }

   @Override
   protected String remoteGetQuery() {
      return ",-1,-1,?,-1";
   }

   @Override
   protected String backupRemoteGetQuery() {
      return ",-1,-1,-1,?";
   }
}
