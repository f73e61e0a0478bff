/*
 * Configures the generic TasImpl for the GMU TO variant that uses queued CPU and fixed network
 * service times. The configuration file path goes to the parent constructor.
 */
package ispn_53.gmu.to.core;

import common.core.TasImpl;

import ispn_53.gmu.to.input.cpuNet.ServiceTimes_CpuNet_QueueFixed_GMU_TO;
import ispn_53.gmu.to.probabilities.Probabilities_TO_GMU_Impl;
import ispn_53.gmu.to.result.Result_GMU_TO;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;

public class Tas_QCFN_GMU_TO
        extends
        TasImpl<Result_GMU_TO, Probabilities_TO_GMU_Impl, ISPN_52_TPC_GMU_Workload, ServiceTimes_CpuNet_QueueFixed_GMU_TO> {

    private static final String config = "conf/tas/gmu/to/tas_qcfn_gmu_to.xml";

    public Tas_QCFN_GMU_TO() {
        super(config);
    }

    /**
     * Lets callers use another configuration file in place of the default one.
     */
    public Tas_QCFN_GMU_TO(String file) {
        super(file);
    }
}
