package common.result;

import common.probabilities.Probabilities;

/**
 * Describes the response variables of a TAS solution.
 */
public interface TasResult<P extends Probabilities> extends Result<P> {
    // single node CPU utilization (i.e. only the local CPU)
    double cpuUtilization();

    // closed class CPU utilization
    double closedCpuUtilization();

    // system throughput
    double throughput();

    /**
     * In AbstractTasResult this is a stored flag, kept separately from
     * getProbabilities().isUnstable().
     */
    boolean isUnstable();

    void markAsUnstable();

    double wrThroughput();

    double roThroughput();

    /**
     * return the probability results calculated for the result object
     *
     * @return probability results
     */
    P getProbabilities();

    void setProbabilities(P probabilities);

    double updateXactR();

    double readOnlyXactR();

    double updateXactCommitR();

    double updateXactPrepareR();

    double updateXactLocalR();

    double commitNetTime();

    double rollbackNetTime();

    double prepareNetTime();

    double remoteGetNetTime();

    double remoteGetR();

    double netThroughput();

    double remoteGetWaitTime();

    double localCommitWaitTime();

    double remoteCommitWaitTime();

    /**
     * AbstractTasResult leaves this unimplemented, so every concrete result must provide it.
     */
    double writeCommitProbability();

    double avgR();
}
