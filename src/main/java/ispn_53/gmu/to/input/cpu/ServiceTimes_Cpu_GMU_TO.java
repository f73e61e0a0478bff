/*
 * Extends the GMU CPU service-time input with one extra value, certificationS. It is read and
 * written through a plain getter and setter, and toString appends it to the inherited text form.
 */
package ispn_53.gmu.to.input.cpu;

import ispn_53.input.physical.GmuCpuServiceTimesImpl;

public class ServiceTimes_Cpu_GMU_TO extends
        GmuCpuServiceTimesImpl {

    private double certificationS;

    public double getCertificationS() {
        return certificationS;
    }

    public void setCertificationS(double certificationS) {
        this.certificationS = certificationS;
    }

    @Override
    public String toString() {
        return new StringBuilder().append(super.toString()).append(" ServiceTimes_Cpu_GMU_TO{").append("certificationS=")
                .append(certificationS).append('}').toString();
    }
}
