/*
 * Stores a solver's response variables as plain fields, each 0.0 (false for the unstable flag)
 * until its setter is called, and returns them through the TasResult accessors. The result also
 * carries the Probabilities object used for the timings, which is null until setProbabilities is
 * called. Every TasResult method is implemented here except writeCommitProbability, so each
 * concrete subclass must supply it. Instability is a separate flag and is not derived from the
 * attached probabilities.
 */
package common.result;

import common.probabilities.Probabilities;

/**
 * Describes the response variables of a TAS solution, shared by its concrete implementations.
 */
public abstract class AbstractTasResult<P extends Probabilities> implements TasResult<P> {

    protected P probabilities; // probabilities used for calculating the response time variables

    private double cpuUtilization; // single node CPU utilization (i.e. only the local CPU)
    private double closedCpuUtilization; // closed class CPU utilization
    private double throughput; // system throughput
    private double roThroughput; // system ro throughput
    private double wrThroughput; // system update xact throughput
    private double netThroughput;
    /**
     * Changed only by markAsUnstable and setUnstable; isUnstable() returns this flag and never
     * consults probabilities.isUnstable().
     */
    private boolean unstable;

    private double readOnlyXactR; // read only completion time
    private double updateXactR; // update xacts completion time

    private double updateXactPrepareR; // update xacts completion time in prepare
    private double updateXactLocalR; // update xacts commit residence time at localCommit
    private double updateXactCommitR; // update xacts commit residence time at remote commit

    private double remoteGetR;
    private double avgR;

    private double localCommitWaitTime;
    private double remoteCommitWaitTime;
    private double remoteGetWaitTime;
    private double commitNetTime;
    private double rollbackNetTime;
    private double prepareNetTime;
    private double remoteGetNetTime;
    /**
     * The two commit node counts have a getter and a setter here but are absent from the TasResult
     * interface, and toString leaves them out.
     */
    private double numRemoteNodesInCommit;
    private double numNodesInCommit;

    /**
     * Final, so subclasses cannot change how the attached probabilities are stored or returned.
     */
    @Override
    public final P getProbabilities() {
        return probabilities;
    }

    @Override
    public final void setProbabilities(P probabilities) {
        this.probabilities = probabilities;
    }

    public double getNumRemoteNodesInCommit() {
        return numRemoteNodesInCommit;
    }

    public void setNumRemoteNodesInCommit(double numRemoteNodesInCommit) {
        this.numRemoteNodesInCommit = numRemoteNodesInCommit;
    }

    public double getNumNodesInCommit() {
        return numNodesInCommit;
    }

    public void setNumNodesInCommit(double numNodesInCommit) {
        this.numNodesInCommit = numNodesInCommit;
    }

    /**
     * Like the other setters in this class, these exist only on the class: TasResult exposes just
     * the matching getters, so code holding a TasResult reference cannot change these values.
     */
    public void setCommitNetTime(double commitNetTime) {
        this.commitNetTime = commitNetTime;
    }

    public void setRollbackNetTime(double rollbackNetTime) {
        this.rollbackNetTime = rollbackNetTime;
    }

    public void setPrepareNetTime(double prepareNetTime) {
        this.prepareNetTime = prepareNetTime;
    }

    public void setRemoteGetNetTime(double remoteGetNetTime) {
        this.remoteGetNetTime = remoteGetNetTime;
    }

    @Override
    public double localCommitWaitTime() {
        return localCommitWaitTime;
    }

    @Override
    public double remoteCommitWaitTime() {
        return remoteCommitWaitTime;
    }

    @Override
    public double remoteGetWaitTime() {
        return remoteGetWaitTime;
    }

    public void setLocalCommitWaitTime(double localCommitWaitTime) {
        this.localCommitWaitTime = localCommitWaitTime;
    }

    public void setRemoteCommitWaitTime(double remoteCommitWaitTime) {
        this.remoteCommitWaitTime = remoteCommitWaitTime;
    }

    public void setRemoteGetWaitTime(double remoteGetWaitTime) {
        this.remoteGetWaitTime = remoteGetWaitTime;
    }

    @Override
    public double avgR() {
        return avgR;
    }

    /**
     * Stored as given; nothing here recomputes avgR from readOnlyXactR or updateXactR, so the
     * caller keeps them consistent.
     */
    public void setAvgR(double avgR) {
        this.avgR = avgR;
    }

    @Override
    public double remoteGetR() {
        return remoteGetR;
    }

    public void setRemoteGetR(double remoteGetR) {
        this.remoteGetR = remoteGetR;
    }

    @Override
    public double updateXactCommitR() {
        return updateXactCommitR;
    }

    public void setUpdateXactCommitR(double updateXactCommitR) {
        this.updateXactCommitR = updateXactCommitR;
    }

    @Override
    public double updateXactPrepareR() {
        return updateXactPrepareR;
    }

    @Override
    public double updateXactLocalR() {
        return updateXactLocalR;
    }

    /**
     * Writes the same field as setUpdateXactLocalR, so whichever of the two is called last decides
     * what updateXactLocalR() returns.
     */
    public void updateXactLocalR(double updateXactLocalR) {
        this.updateXactLocalR = updateXactLocalR;
    }

    public void setUpdateXactLocalR(double updateXactLocalR) {
        this.updateXactLocalR = updateXactLocalR;
    }

    @Override
    public double cpuUtilization() {
        return cpuUtilization;
    }

    @Override
    public double closedCpuUtilization() {
        return closedCpuUtilization;
    }

    public void setClosedCpuUtilization(double closedCpuUtilization) {
        this.closedCpuUtilization = closedCpuUtilization;
    }

    @Override
    public double throughput() {
        return throughput;
    }

    @Override
    public double roThroughput() {
        return roThroughput;
    }

    @Override
    public double wrThroughput() {
        return wrThroughput;
    }

    @Override
    public double netThroughput() {
        return netThroughput;
    }

    @Override
    public boolean isUnstable() {
        return unstable;
    }

    /**
     * Only ever sets the flag to true; clearing it takes setUnstable(false) on the class, because
     * the interface offers no way to reset it.
     */
    @Override
    public void markAsUnstable() {
        unstable = true;
    }

    public void setCpuUtilization(double cpuUtilization) {
        this.cpuUtilization = cpuUtilization;
    }

    /**
     * The throughput setters are independent: setting roThroughput and wrThroughput does not
     * update throughput, so a solver must set all three itself.
     */
    public void setThroughput(double throughput) {
        this.throughput = throughput;
    }

    public void setRoThroughput(double roThroughput) {
        this.roThroughput = roThroughput;
    }

    public void setWrThroughput(double wrThroughput) {
        this.wrThroughput = wrThroughput;
    }

    public void setNetThroughput(double netThroughput) {
        this.netThroughput = netThroughput;
    }

    public void setUnstable(boolean unstable) {
        this.unstable = unstable;
    }

    public void setReadOnlyXactR(double readOnlyXactR) {
        this.readOnlyXactR = readOnlyXactR;
    }

    public void setUpdateXactR(double updateXactR) {
        this.updateXactR = updateXactR;
    }

    public void setUpdateXactPrepareR(double updateXactPrepareR) {
        this.updateXactPrepareR = updateXactPrepareR;
    }

    @Override
    public double updateXactR() {
        return updateXactR;
    }

    @Override
    public double readOnlyXactR() {
        return readOnlyXactR;
    }

    @Override
    public double commitNetTime() {
        return commitNetTime;
    }

    @Override
    public double rollbackNetTime() {
        return rollbackNetTime;
    }

    @Override
    public double prepareNetTime() {
        return prepareNetTime;
    }

    @Override
    public double remoteGetNetTime() {
        return remoteGetNetTime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AbstractTasResult{");
        // Appends the probabilities through their own toString, or the text null when none are
        // attached; with TasProbabilityImpl this embeds both full per-time arrays.
        sb.append("probabilities=").append(probabilities);
        sb.append(", cpuUtilization=").append(cpuUtilization);
        sb.append(", closedCpuUtilization=").append(closedCpuUtilization);
        sb.append(", throughput=").append(throughput);
        sb.append(", roThroughput=").append(roThroughput);
        sb.append(", wrThroughput=").append(wrThroughput);
        sb.append(", netThroughput=").append(netThroughput);
        sb.append(", unstable=").append(unstable);
        sb.append(", readOnlyXactR=").append(readOnlyXactR);
        sb.append(", updateXactR=").append(updateXactR);
        sb.append(", updateXactPrepareR=").append(updateXactPrepareR);
        sb.append(", updateXactLocalR=").append(updateXactLocalR);
        sb.append(", updateXactCommitR=").append(updateXactCommitR);
        sb.append(", remoteGetR=").append(remoteGetR);
        sb.append(", avgR=").append(avgR);
        sb.append(", localCommitWaitTime=").append(localCommitWaitTime);
        sb.append(", remoteCommitWaitTime=").append(remoteCommitWaitTime);
        sb.append(", remoteGetWaitTime=").append(remoteGetWaitTime);
        sb.append(", commitNetTime=").append(commitNetTime);
        sb.append(", rollbackNetTime=").append(rollbackNetTime);
        sb.append(", prepareNetTime=").append(prepareNetTime);
        sb.append(", remoteGetNetTime=").append(remoteGetNetTime);
        sb.append('}');
        return sb.toString();
    }
}
