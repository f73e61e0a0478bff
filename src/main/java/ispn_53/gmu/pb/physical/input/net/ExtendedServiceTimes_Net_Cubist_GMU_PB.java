/*
 * Extends the TPC cubist network times with a backup remote-get rate that is appended to the query
 * string.
 */
package ispn_53.gmu.pb.physical.input.net;

import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_TPC;

public class ExtendedServiceTimes_Net_Cubist_GMU_PB extends ExtendedServiceTimes_Net_Cubist_GMU_TPC {
    /**
     * Defaults to 0.0 until set, and is then still written to the query.
     */
    private double backupRemoteGetRate;

    public double getBackupRemoteGetRate() {
        return backupRemoteGetRate;
    }

    public void setBackupRemoteGetRate(double backupRemoteGetRate) {
        this.backupRemoteGetRate = backupRemoteGetRate;
    }

    @Override
    public String toQueryString() {
        return super.toQueryString()+","+backupRemoteGetRate;
    }
}
