/*
 * Declares the measurements a result exposes, such as utilization, throughput and response times,
 * together with an unstable flag and a settable probabilities object of type P.
 */
package common.output;

import common.probabilities.Probabilities;

public interface TasResult<P extends Probabilities> extends Result<P> {

    double cpuUtilization();

    double throughput();

    void markAsUnstable();

    boolean isUnstable();

    double wrThroughput();

    double roThroughput();

    P getProbabilities();

    void setProbabilities(P p);

    double updateXactR();

    double readOnlyXactR();

    double updateXactCommitR();

    double updateXactPrepareR();

    double updateXactLocalR();

    double avgR();
}
