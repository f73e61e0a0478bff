package ispn_53.gmu.tpc.physical.models;

import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_TPC;
import ispn_53.physical.models.net.Model_Net_Cubist;

/**
 * A class to compute the round trip times by using Cubist Model.
 */
public class Model_Net_Cubist_GMU_TPC extends Model_Net_Cubist<ExtendedServiceTimes_Net_Cubist_GMU_TPC> {




   /**
    * This is the prepare configuration file.
    */
   private static final String prepareConfig = "conf/tas/gmu/tpc/cubist/conf/prepare.xml";
   /**
    * The remote get config file
    */
   private static final String remoteGetConfig = "conf/tas/gmu/tpc/cubist/conf/remoteGet.xml";
   /**
    * The commit configuration file
    */
   private static final String commitConfig = "conf/tas/gmu/tpc/cubist/conf/commit.xml";




   /**
    * Each round-trip kind has its own model file.
    */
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

   /**
    * The common part of every query, built from the input's values by position.
    */
   @Override
   protected String queryString(ExtendedServiceTimes_Net_Cubist_GMU_TPC serviceTimes) {
      return serviceTimes.toQueryString();
   }

   /**
    * The three suffixes differ only in which trailing position holds "?": first for prepare,
    * second for commit, third for remote get.
    */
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


}
