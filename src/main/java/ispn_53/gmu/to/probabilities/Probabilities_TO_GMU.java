package ispn_53.gmu.to.probabilities;

import ispn_53.gmu.probabilities.GMUProbabilities;

/**
 * The probabilities GMU To needs to compute to injected transaction on other GMU To
 */
public interface Probabilities_TO_GMU extends GMUProbabilities {

   /**
    * The generator compares this value and lockContentionProbability between iterations, and
    * convergence needs both to settle.
    */
   double conditionalWaitingTime();

   /**
    * @return Return the total number of retries of certify
    */
   double totalPrepareRetries();

   /**
    * It returns the lock contention at the prepare.
    *
    * @return  the lock contention at the prepare.
    */
   double lockContentionProbability();

   double numTotalAbortsWhileValidatingOnNode();

   double numTotalAbortsBecauseOfOtherNode();

   double numPrepareRetries();
}
