/*
 * Solver rates and response times derived from the workload's arrival rate, write percentage and
 * node count, together with commit, prepare and coherence probabilities. Read-only throughput
 * counts every read-only arrival, while write throughput counts only committed updates. Network
 * throughput and remote arrival rate are scaled by the prepare probability. The update response
 * time is a weighted average of committed, locally aborted and remotely aborted times.
 */
package ispn_50.solver.logical;

import common.exceptions.TasException;

import ispn_50.input.TasWorkload;
import ispn_50.probabilities.ISPN_50_R_TPC_Probabilities;
import ispn_50.solver.common.CpuNetModel_Icac;
import ispn_50.solver.common.IcacCpuNetServiceTimes;

public abstract class ISPN_50_R_2PC_IcacNRoASolver<
        S extends IcacCpuNetServiceTimes,
        SS extends IcacCpuNetServiceTimes,
        M extends CpuNetModel_Icac<SS>>
        extends ISPN_50_R_2PC_IcacSolver<S,SS,M> {

    @Override
    protected double readXactThroughput(TasWorkload workParams, ISPN_50_R_TPC_Probabilities probabilities) {

        double wrPerc = workParams.getWritePercentage();

        // Read-only transactions are not scaled by any probability; with lambda 100 and write
        // percentage 0.2 this gives 80.
        return (1.0 - wrPerc)  * workParams.getLambda();

    }

    @Override
    protected double writeXactThroughput(TasWorkload workParams, ISPN_50_R_TPC_Probabilities probabilities) {

        double commitP = probabilities.getCommitProbability();
        double wrPerc = workParams.getWritePercentage();

        // Only committed updates count; lambda 100, write 0.2, commit 0.9 gives 18.
        return (wrPerc * commitP) * workParams.getLambda();
    }



    @Override
    protected double NetThroughput(TasWorkload workParams, ISPN_50_R_TPC_Probabilities probabilities) {

        double prepareProb = probabilities.getPrepareProbability();

        // Only updates reaching prepare use the network, so e.g. 0.5 times 18 gives 9.
        return prepareProb * writeXactThroughput(workParams,probabilities);
    }


    @Override
    protected double txLocalLambda(TasWorkload workParams, ISPN_50_R_TPC_Probabilities tas2Probabilities) {
        // Update arrivals per node; lambda 100, write 0.2, 4 nodes gives 5.
        return workParams.getLambda() * workParams.getWritePercentage() /
                workParams.getNumNodes();
    }

    @Override
    protected double txRemoteLambda(TasWorkload workParams, ISPN_50_R_TPC_Probabilities tas2Probabilities) {

        double nodes = workParams.getNumNodes();
        // Each node receives prepares from the other nodes - 1; 0.5 * 5 * 3 gives 7.5, and a
        // single node gives 0.
        return tas2Probabilities.getPrepareProbability()
                * txLocalLambda(workParams, tas2Probabilities) * (nodes - 1.0);
    }

    @Override
    protected double updateTransactionResponseTime(TasWorkload workParams, ISPN_50_R_TPC_Probabilities tas2Probabilities) throws TasException {

        double suxWR = updateTransactionCommittedTime(tas2Probabilities, workParams);
        double localAbortWR = updateTransactionLocallyAbortedTime(tas2Probabilities, workParams);
        double remotelyAbortedWR = updateTransactionRemotelyAbortedTime(tas2Probabilities, workParams);

        double p_coher = tas2Probabilities.getCoherProbability();
        double p_p = tas2Probabilities.getPrepareProbability();
        // The three weights sum to 1; with prepare 0.8 and coherence 0.9 they are 0.72 commit, 0.2
        // local abort, 0.08 remote abort.
        double p_commit = p_coher * p_p;

        // all update Tx must end with either a remote coherence abort, local abort or a commit
        return p_commit * suxWR
                + (1.0 - p_p) * localAbortWR
                + p_p * (1.0 - p_coher) * remotelyAbortedWR;

    }





}
