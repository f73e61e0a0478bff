package ispn_53.gmu.probabilities;

import common.probabilities.TasProbabilities;

/**
 * Probabilities specific to the GMU protocol.
 */
public interface GMUProbabilities extends TasProbabilities {

   /**
    * @param reqType
    *           : request type
    * @return the probability that the transaction is aborted early, at
    *         encounter time.
    */
   double encounterTimeEarlyAbortProbability(final int reqType);

   /**
    * @return the probability that the transaction is aborted early, at
    *         encounter time.
    */
   double encounterTimeEarlyAbortProbability();

   /**
    * @return the number of retries of a transaction upon early abort.
    */
   double numRetriesUponEarlyAbort();

   /**
    * @return the total number of retries due to early aborts.
    */
   double totalEarlyAbortRetries();
}
