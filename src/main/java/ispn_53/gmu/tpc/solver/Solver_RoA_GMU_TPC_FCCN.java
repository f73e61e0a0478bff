/*
 * Pairs the RoA two-phase-commit solver with a fixed-CPU, cubist-network physical model.
 * setPhysicalLayer installs that model with value caching switched on, and
 * buildExtendedServiceTimes builds the network times through a builder before joining them with
 * the fixed CPU times.
 */
package ispn_53.gmu.tpc.solver;

import common.exceptions.TasException;

import ispn_53.gmu.tpc.physical.input.cpu.GmuFixedCpuServiceTimes;
import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Cubist_GMU_TPC;
import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;
import ispn_53.gmu.tpc.solver.inputPhysicalHelper.Builder_Net_Cubist_GMU_TPC;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.ServiceTimes_CpuNet_FixedCubist_GMU_TPC;
import ispn_53.physical.input.cpunet.GmuFixedCpuCubistNetExtendedServiceTimes;
import ispn_53.physical.models.cpunet.GmuFixedCpuCubistNetModel;

public class Solver_RoA_GMU_TPC_FCCN extends
		Solver_RoA_GMU_TPC<ServiceTimes_CpuNet_FixedCubist_GMU_TPC, GmuFixedCpuCubistNetExtendedServiceTimes> {

	/**
	 * Always true, so every solver of this kind turns caching on in its model.
	 */
	private final boolean cacheCubistValues = true;
	
	@Override
	protected void setPhysicalLayer() {
		physicalModel = new GmuFixedCpuCubistNetModel();
		((GmuFixedCpuCubistNetModel)physicalModel).setCubistCacheValues(cacheCubistValues);
	}

	@Override
	protected GmuFixedCpuCubistNetExtendedServiceTimes buildExtendedServiceTimes(
			ISPN_52_TPC_GMU_Workload tpcWorkload,
			ServiceTimes_CpuNet_FixedCubist_GMU_TPC serviceTimes,
			ISPN_53_D_TPC_GMU_Probabilities probs) throws TasException {
		// The builder gets the inherited workload field, not the tpcWorkload argument, plus this
		// solver; probs is not used.
		final Builder_Net_Cubist_GMU_TPC cb = new Builder_Net_Cubist_GMU_TPC(serviceTimes.getNetServiceTimes(), workload, this);
		ExtendedServiceTimes_Net_Cubist_GMU_TPC netS = cb.buildExtendedServiceTimesCubist();
		GmuFixedCpuServiceTimes cpuS = buildCpuS(serviceTimes);
		return new GmuFixedCpuCubistNetExtendedServiceTimes(cpuS, netS);
	}

	/**
	 * Wraps the input's CPU service times without further computation.
	 */
	private GmuFixedCpuServiceTimes buildCpuS(ServiceTimes_CpuNet_FixedCubist_GMU_TPC gmuFixedCpuFixedNetServiceTimes) {
		return new GmuFixedCpuServiceTimes(gmuFixedCpuFixedNetServiceTimes.getCpuServiceTimes());
	}
}
