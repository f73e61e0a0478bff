/*
 * Result type for the ISPN model, typed by the ISPN_50_R_TPC_Probabilities it carries. Every
 * setter here has an empty body, so the values passed in are not kept in this class. Every numeric
 * getter returns 0, and isUnstable returns false. A setter call is therefore never visible through
 * the matching getter of this class.
 */
package ispn_50.output;

import common.result.AbstractTasResult;

import ispn_50.probabilities.ISPN_50_R_TPC_Probabilities;

public class ISPN_50_Results extends AbstractTasResult<ISPN_50_R_TPC_Probabilities> {

  // extra metrics for ISPN
  public void setTotalIncarnations(double total) {

  }

  public void setSubReincarnations(double count) {

  }

  public void setReincarnations(double count) {

  }

  public void setAvgResponseTime(double val) {

  }

  public void setPrepareRtt(double val) {

  }

  public void setLocalHoldTime(double t) {

  }

  public void setRemoteHoldTime(double t) {

  }

  public void setSuxLocalHoldTime(double t) {

  }

  public void setSuxRemoteHoldTime(double t) {

  }

  public void setCommitCommandR(double t) {

  }
  public void setReadOnlyR(double t) {

  }
  public void setExecNoContR(double t) {

  }

  public void setPrepareProbability(double p) {

  }

  public void setWriteCommitProbability(double prob) {

  }

  public void setCommitProbability(double prob) {

  }

  public void setCoherProbability(double p) {

  }

  public void setLocalAbortProbability(double q) {

  }

  public void setNetUtilization(double util) {}

  /**
   * The body is empty, so cpuUtilization below still returns 0 after this call.
   */
  @Override
  public void setCpuUtilization(double util) {
  }

  public void setReplayR(double t) {
  }

  public void setCpuRollbackR(double t) {
  }

  public void setUpdateTxResponseTime(double t) {
  }

  public void setCommitTime(double t) {
  }

  public void setPrepareCommitResponseTime(double t) { }

  /**
   * Returns 0 whatever value was given to setCpuUtilization.
   */
  @Override
  public double cpuUtilization() {
    return 0;
  }

  public double getAvgResponseTime() {
    return 0;
  }

  @Override
  public double netThroughput() {
    return 0;
  }

  @Override
  public double throughput() {
    return 0;
  }

  public void setROThroughput(double rt) {
  }

  @Override
  public void setWrThroughput(double wt) {
  }

  public void setNetworkThroughput(double nt) {
  }

  @Override
  public double roThroughput() {
    return 0;
  }

  @Override
  public double wrThroughput() {
    return 0;
  }

  /**
   * Returns false even after markAsUnstable, whose body is empty.
   */
  @Override
  public boolean isUnstable() {
    return false;
  }

  @Override
  public void markAsUnstable() {
  }

  @Override
  public double updateXactR() {
    return 0;
  }

  @Override
  public double readOnlyXactR() {
    return 0;
  }

  @Override
  public double updateXactCommitR() {
    return 0;
  }

  @Override
  public double updateXactPrepareR() {
    return 0;
  }

  @Override
  public double updateXactLocalR() {
    return 0;
  }

  @Override
  public double avgR() {
    return 0;
  }

    /**
     * Returns 0 regardless of any value passed to setWriteCommitProbability.
     */
    @Override
    public double writeCommitProbability() {
        return 0;
    }
}
