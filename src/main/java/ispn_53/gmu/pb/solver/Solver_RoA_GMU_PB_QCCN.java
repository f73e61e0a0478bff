/*
 * Sets up a solver variant whose physical layer pairs a queue-based CPU model with a Cubist-based
 * network model, and builds the extended service times that model takes as input. setPhysicalLayer
 * installs the model and turns on Cubist value caching. buildExtendedServiceTimes runs the CPU
 * queue builder and the network Cubist builder, then wraps both results in one object.
 */
package ispn_53.gmu.pb.solver;

import common.exceptions.TasException;

import ispn_53.gmu.pb.input.cpuNet.ServiceTimes_CpuNet_QueueCubist_GMU_PB;
import ispn_53.gmu.pb.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_PB;
import ispn_53.gmu.pb.physical.input.cpunet.ExtendedServiceTimes_CpuNet_QueueCubist_GMU_PB;
import ispn_53.gmu.pb.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_PB;
import ispn_53.gmu.pb.physical.model.cpunet.Model_CpuNet_QueueCubist_GMU_PB;
import ispn_53.gmu.pb.probabilities.Probabilities_GMU_PB;
import ispn_53.gmu.pb.solver.inputPhysicalHelper.Builder_Cpu_Queue_GMU_PB;
import ispn_53.gmu.pb.solver.inputPhysicalHelper.Builder_Net_Cubist_GMU_PB;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;

public class Solver_RoA_GMU_PB_QCCN extends Solver_RoA_GMU_PB<ServiceTimes_CpuNet_QueueCubist_GMU_PB, ExtendedServiceTimes_CpuNet_QueueCubist_GMU_PB> {

    @Override
    protected void setPhysicalLayer() {
        this.physicalModel = new Model_CpuNet_QueueCubist_GMU_PB();
        ((Model_CpuNet_QueueCubist_GMU_PB)physicalModel).setCacheCubistValues(true);

    }

    @Override
    protected ExtendedServiceTimes_CpuNet_QueueCubist_GMU_PB buildExtendedServiceTimes(ISPN_52_TPC_GMU_Workload tpcWorkload,ServiceTimes_CpuNet_QueueCubist_GMU_PB serviceTimes, Probabilities_GMU_PB probabilities) throws TasException {

        // The CPU side is built first; buildCpuS runs a sound check that can throw TasException,
        // and if it does the network builder is never reached.
        Builder_Cpu_Queue_GMU_PB qb = new Builder_Cpu_Queue_GMU_PB(probabilities, workload, this, serviceTimes.getCpuServiceTimes());
        ExtendedServiceTimes_Cpu_Queue_GMU_PB cpuS = qb.buildCpuS();
        // The solver passes itself so the network builder can read the rates it computes.
        Builder_Net_Cubist_GMU_PB cb = new Builder_Net_Cubist_GMU_PB(serviceTimes.getNetServiceTimes(), workload, this);
        ExtendedServiceTimes_Net_Cubist_GMU_PB netS = cb.buildExtendedServiceTimesCubist();
        return new ExtendedServiceTimes_CpuNet_QueueCubist_GMU_PB(cpuS, netS);

    }
}
