/*
 * Read-only view of one class's abort, commit and retry figures from a solver; the two
 * time-indexed methods return the abort probability for a given time.
 */
package common.probabilities;

public interface TasProbabilities extends Probabilities {

    double localPrepareAbortProbability();

    double remotePrepareAbortProbability();

    double localOkRemoteAbortProbability();

    double commitProbability();

    double coherenceProbability();

    double totalLocalAbortRetries();

    double totalRemoteAbortRetries();

    double numRetriesUponLocalAbort();

    double numRetriesUponRemoteAbort();

    double localPrepareTimeAbortProbability(int time);

    double remotePrepareTimeAbortProbability(int time);
}
