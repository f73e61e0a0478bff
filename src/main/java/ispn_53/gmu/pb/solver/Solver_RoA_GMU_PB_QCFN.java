/*
 * Sets up a solver variant whose physical layer pairs a queue-based CPU model with fixed network
 * times, and builds the extended service times for that model. The CPU part comes from the shared
 * queue builder. The network part copies the four fixed network values from the input without
 * transforming them, so no rates or workload figures affect it. No Cubist caching is set here,
 * unlike the Cubist network variant.
 */
package ispn_53.gmu.pb.solver;

import common.exceptions.TasException;

import ispn_53.gmu.pb.input.cpuNet.ServiceTimes_CpuNet_QueueFixed_GMU_PB;
import ispn_53.gmu.pb.input.net.ServiceTimes_Net_Fixed_GMU_PB;
import ispn_53.gmu.pb.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_PB;
import ispn_53.gmu.pb.physical.input.cpunet.ExtendedServiceTimes_CpuNet_QueueFixed_GMU_PB;
import ispn_53.gmu.pb.physical.input.net.ExtendedServiceTimes_Net_Fixed_GMU_PB;
import ispn_53.gmu.pb.physical.model.cpunet.Model_CpuNet_QueueFixed_GMU_PB;
import ispn_53.gmu.pb.probabilities.Probabilities_GMU_PB;
import ispn_53.gmu.pb.solver.inputPhysicalHelper.Builder_Cpu_Queue_GMU_PB;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;

public class Solver_RoA_GMU_PB_QCFN extends Solver_RoA_GMU_PB<ServiceTimes_CpuNet_QueueFixed_GMU_PB, ExtendedServiceTimes_CpuNet_QueueFixed_GMU_PB> {

    @Override
    protected void setPhysicalLayer() {
        this.physicalModel = new Model_CpuNet_QueueFixed_GMU_PB();

    }

    @Override
    protected ExtendedServiceTimes_CpuNet_QueueFixed_GMU_PB buildExtendedServiceTimes(ISPN_52_TPC_GMU_Workload tpcWorkload,ServiceTimes_CpuNet_QueueFixed_GMU_PB serviceTimes, Probabilities_GMU_PB probabilities) throws TasException {

        // Same CPU path as the Cubist variant: a sound check, then primary and backup open
        // classes, with TasException passed on if the check fails.
        Builder_Cpu_Queue_GMU_PB qb = new Builder_Cpu_Queue_GMU_PB(probabilities, workload, this,serviceTimes.getCpuServiceTimes());
        ExtendedServiceTimes_Cpu_Queue_GMU_PB cpuS = qb.buildCpuS();
        ExtendedServiceTimes_Net_Fixed_GMU_PB netS = buildNetS(serviceTimes);
        return new ExtendedServiceTimes_CpuNet_QueueFixed_GMU_PB(cpuS, netS);
    }

    /**
     * Copies prepare round trip, commit, remote get and rollback network times one to one into a
     * new extended object, so the output values equal the inputs.
     */
    private ExtendedServiceTimes_Net_Fixed_GMU_PB buildNetS(ServiceTimes_CpuNet_QueueFixed_GMU_PB gmuQueueCpuFixedNetServiceTimes) {
        ServiceTimes_Net_Fixed_GMU_PB netServiceTimes = gmuQueueCpuFixedNetServiceTimes.getNetServiceTimes();
        ExtendedServiceTimes_Net_Fixed_GMU_PB netS = new ExtendedServiceTimes_Net_Fixed_GMU_PB();
        netS.setPrepareRtt(netServiceTimes.getPrepareRtt());
        netS.setCommitNet(netServiceTimes.getCommitNet());
        netS.setRemoteGetNet(netServiceTimes.getRemoteGetNet());
        netS.setRollbackNet(netServiceTimes.getRollbackNet());

        return netS;
    }

}
