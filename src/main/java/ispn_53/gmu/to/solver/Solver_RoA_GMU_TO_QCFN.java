/*
 * Assembles the inputs for a CPU-plus-network physical model from per-resource service times.
 * setPhysicalLayer installs the CpuNet queue-fixed model. buildExtendedServiceTimes derives the
 * CPU part through Builder_Cpu_Queue_GMU_TO and the network part through buildNetS, then pairs
 * them in one combined object.
 */
package ispn_53.gmu.to.solver;

import common.exceptions.TasException;

import ispn_53.gmu.to.input.cpuNet.ServiceTimes_CpuNet_QueueFixed_GMU_TO;
import ispn_53.gmu.to.input.net.ServiceTimes_Net_Fixed_GMU_TO;
import ispn_53.gmu.to.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_TO;
import ispn_53.gmu.to.physical.input.cpunet.ExtendedServiceTimes_CpuNet_QueueFixed_GMU_TO;
import ispn_53.gmu.to.physical.input.net.ExtendedServiceTimes_Net_Fixed_GMU_TO;
import ispn_53.gmu.to.physical.models.cpunet.Model_CpuNet_QueueFixed_GMU_TO;
import ispn_53.gmu.to.probabilities.Probabilities_TO_GMU_Impl;
import ispn_53.gmu.to.solver.inputPhysicalHelper.Builder_Cpu_Queue_GMU_TO;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;

public class Solver_RoA_GMU_TO_QCFN extends Solver_ROA_GMU_TO_Lock<ServiceTimes_CpuNet_QueueFixed_GMU_TO, ExtendedServiceTimes_CpuNet_QueueFixed_GMU_TO>{
	
	
	@Override
	protected void setPhysicalLayer() {
		// The model type chosen here must match the ExtendedServiceTimes_CpuNet_QueueFixed_GMU_TO
		// type that buildExtendedServiceTimes returns, since both appear as generic arguments of
		// the superclass.
		this.physicalModel = new Model_CpuNet_QueueFixed_GMU_TO();
	}

	@Override
	protected ExtendedServiceTimes_CpuNet_QueueFixed_GMU_TO buildExtendedServiceTimes(
			ISPN_52_TPC_GMU_Workload ispn_52_tpc_gmu_workload,
			ServiceTimes_CpuNet_QueueFixed_GMU_TO serviceTimes_cpuNet_queue_fixed_gmu_to,
			Probabilities_TO_GMU_Impl ispn_53_d_to_gmu_probabilities)
			throws TasException {
		// The builder gets the solver's own inputProbabilities and workload fields, plus the
		// solver itself so it can query derived rates. From the incoming service-time bundle it
		// takes only the CPU part.
		Builder_Cpu_Queue_GMU_TO cpuB = new Builder_Cpu_Queue_GMU_TO(this.inputProbabilities, this.workload, this, serviceTimes_cpuNet_queue_fixed_gmu_to.getCpuServiceTimes());
		ExtendedServiceTimes_Cpu_Queue_GMU_TO cpuS = cpuB.buildCpuS();
		ExtendedServiceTimes_Net_Fixed_GMU_TO netS = buildNetS(serviceTimes_cpuNet_queue_fixed_gmu_to);
		
		return new ExtendedServiceTimes_CpuNet_QueueFixed_GMU_TO(cpuS, netS);
	}

	/**
	 * The network side is a field-by-field copy of the four fixed network times, with no scaling.
	 * Any network time added to the input must also be copied here, or it stays at the extended
	 * object's default.
	 */
	private ExtendedServiceTimes_Net_Fixed_GMU_TO buildNetS( ServiceTimes_CpuNet_QueueFixed_GMU_TO gmuQueueCpuFixedNetServiceTimes) {
		ServiceTimes_Net_Fixed_GMU_TO s = gmuQueueCpuFixedNetServiceTimes.getNetServiceTimes();
		ExtendedServiceTimes_Net_Fixed_GMU_TO netS = new ExtendedServiceTimes_Net_Fixed_GMU_TO();
		netS.setPrepareRtt(s.getPrepareRtt());
		netS.setCommitNet(s.getCommitNet());
		netS.setRemoteGetNet(s.getRemoteGetNet());
		netS.setRollbackNet(s.getRollbackNet());
		
		return netS;
	}
	
}
