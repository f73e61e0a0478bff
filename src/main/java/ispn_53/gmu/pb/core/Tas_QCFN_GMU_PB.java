/*
 * Binds the TAS model to its result, probability, workload and CPU-plus-fixed-network service-time
 * types. Settings come from the default path below or from a caller-given file.
 */
package ispn_53.gmu.pb.core;

import common.core.TasImpl;

import ispn_53.gmu.pb.input.cpuNet.ServiceTimes_CpuNet_QueueFixed_GMU_PB;
import ispn_53.gmu.pb.probabilities.Probabilities_GMU_PB;
import ispn_53.gmu.pb.result.Result_53_PB_GMU;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;

public class Tas_QCFN_GMU_PB extends TasImpl<Result_53_PB_GMU, Probabilities_GMU_PB, ISPN_52_TPC_GMU_Workload,ServiceTimes_CpuNet_QueueFixed_GMU_PB> {

    /**
     * Relative path read only by the no-argument constructor; the other constructor ignores it.
     */
    private static final String config = "conf/tas/gmu/to/tas_qcfn_gmu_pb.xml";

    public Tas_QCFN_GMU_PB() {
        super(config);
    }

    public Tas_QCFN_GMU_PB(String configFile) {
        super(configFile);
    }
}
