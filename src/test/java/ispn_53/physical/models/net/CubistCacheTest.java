/*
 * Checks that the Cubist network model returns the same times with caching on as with it off, over
 * identical inputs. A cached and an uncached model built in one test read the same times field, so
 * they see the same rates. JUnit creates a new instance per test, so each test starts with fresh
 * times.
 */
package ispn_53.physical.models.net;

import static org.junit.Assert.assertEquals;

import common.exceptions.TasException;

import ispn_53.gmu.pb.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_PB;
import ispn_53.gmu.pb.physical.model.net.Model_Net_Cubist_GMU_PB;

import org.junit.Test;

/**
 * A cached network time is what the oracle answers for the times in force since the last reset.
 */
public class CubistCacheTest {

   private final ExtendedServiceTimes_Net_Cubist_GMU_PB times = new ExtendedServiceTimes_Net_Cubist_GMU_PB();

   /**
    * Builds a model over the shared times with caching switched on or off. Rates set before this
    * call are the ones init receives.
    */
   private Model_Net_Cubist_GMU_PB model(boolean cacheValues) throws TasException {
      Model_Net_Cubist_GMU_PB model = new Model_Net_Cubist_GMU_PB();
      model.setCacheValues(cacheValues);
      model.init(times);
      return model;
   }

   @Test
   public void aSingleNodeRollbackLeavesTheCommitTimeAlone() throws TasException {
      times.setNumNodes(1);
      times.setNumThreads(2);
      times.setCommitRate(1000);
      Model_Net_Cubist_GMU_PB cached = model(true);
      // The single node's rollback time must be 0. It is read first so that a value wrongly cached
      // by this call would show up in the commit time read next.
      assertEquals(0, cached.coordinatorRollbackNetTime(), 0);
      assertEquals(model(false).coordinatorCommitNetTime(), cached.coordinatorCommitNetTime(), 0);
   }

   @Test
   public void resetForgetsTheBackupRemoteGetTime() throws TasException {
      times.setNumNodes(3);
      times.setBackupRemoteGetRate(5000);
      Model_Net_Cubist_GMU_PB cached = model(true);
      // This call fills the cache at rate 5000. Without the reset below, the later call could
      // return that stale value instead of one computed at 40000.
      cached.backupRemoteGetRtt();
      times.setBackupRemoteGetRate(40000);
      cached.reset();
      assertEquals(model(false).backupRemoteGetRtt(), cached.backupRemoteGetRtt(), 0);
   }
}
