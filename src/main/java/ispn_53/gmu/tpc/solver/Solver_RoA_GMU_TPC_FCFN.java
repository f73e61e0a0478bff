/*
 * Pairs the RoA two-phase-commit solver with a fixed-CPU, fixed-network physical model.
 * buildExtendedServiceTimes wraps the input's CPU service times, copies the measured network times
 * into an extended network object and combines the two; the workload and probabilities arguments
 * are not used.
 */
package ispn_53.gmu.tpc.solver;

import common.exceptions.TasException;

import ispn_53.gmu.tpc.physical.input.cpu.GmuFixedCpuServiceTimes;
import ispn_53.gmu.tpc.physical.input.net.ExtendedServiceTimes_Net_Fixed_GMU_TPC;
import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.input.physical.ServiceTimes_Net_Fixed_GMU_TPC;
import ispn_53.physical.input.cpunet.GmuFixedCpuFixedNetExtendedServiceTimes;
import ispn_53.physical.models.cpunet.GmuFixedCpuNetModel;

public class Solver_RoA_GMU_TPC_FCFN extends
		Solver_RoA_GMU_TPC<GmuQueueCpuFixedNetServiceTimes, GmuFixedCpuFixedNetExtendedServiceTimes> {

	@Override
	protected void setPhysicalLayer() {
		// No further setup is applied to the model, unlike the cubist variant, which switches on
		// caching.
		physicalModel = new GmuFixedCpuNetModel();
	}
	
	/**
	 * Wraps the CPU service times without further computation.
	 */
	private GmuFixedCpuServiceTimes buildCpuS(GmuQueueCpuFixedNetServiceTimes gmuQueueCpuFixedNetServiceTimes) {
	      return new GmuFixedCpuServiceTimes(gmuQueueCpuFixedNetServiceTimes.getCpuServiceTimes());
	   }


	@Override
	protected GmuFixedCpuFixedNetExtendedServiceTimes buildExtendedServiceTimes(
			ISPN_52_TPC_GMU_Workload tpcWorkload,
			GmuQueueCpuFixedNetServiceTimes gmuQueueCpuFixedNetServiceTimes,
			ISPN_53_D_TPC_GMU_Probabilities probs) throws TasException {
		GmuFixedCpuServiceTimes cpuS = buildCpuS(gmuQueueCpuFixedNetServiceTimes);
		ExtendedServiceTimes_Net_Fixed_GMU_TPC netS = buildNetS(gmuQueueCpuFixedNetServiceTimes);
	    return new GmuFixedCpuFixedNetExtendedServiceTimes(cpuS, netS);
	}

	/**
	 * Copies the prepare round-trip, commit, remote-get and rollback network times one by one from
	 * the measured input.
	 */
	private ExtendedServiceTimes_Net_Fixed_GMU_TPC buildNetS(GmuQueueCpuFixedNetServiceTimes gmuQueueCpuFixedNetServiceTimes) {
	      ServiceTimes_Net_Fixed_GMU_TPC s = gmuQueueCpuFixedNetServiceTimes.getNetServiceTimes();
	      ExtendedServiceTimes_Net_Fixed_GMU_TPC netS =  new ExtendedServiceTimes_Net_Fixed_GMU_TPC();
	      netS.setPrepareRtt(s.getPrepareRtt());
	      netS.setCommitNet(s.getCommitNet());
	      netS.setRemoteGetNet(s.getRemoteGetNet());
	      netS.setRollbackNet(s.getRollbackNet());
	      return netS;
	}

}
