/*
 * Answers CPU response-time queries for the GMU TO model from an open multi-server CPU queue. init
 * builds the queue from the core count and transaction classes, solves it once, and keeps the raw
 * input service times. Each response-time method then feeds one of those input service times to
 * the solved queue. init must run first, since every query reads the queue and input fields that
 * it sets.
 */
package ispn_53.gmu.to.physical.models.cpu;

import common.exceptions.TasException;
import common.solver.physical.cpu.AbstractCpuModel;

import ispn_53.gmu.to.physical.input.cpu.ExtendedServiceTimes_Cpu_Queue_GMU_TO;
import ispn_53.gmu.tpc.physical.models.Model_Cpu_Queue_GMU_TPC;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import queuing.exceptions.UnstableQueueException;
import queuing.open.YuLoadIndependentOpenMMK;

public class Model_Cpu_Queue_GMU_TO extends
        AbstractCpuModel<ExtendedServiceTimes_Cpu_Queue_GMU_TO> {

    /** CPU model. */
    private YuLoadIndependentOpenMMK cpu;

    /** Input CPU service times. */
    private GmuCpuServiceTimesImpl originalS;

    private static final Log log = LogFactory.getLog(Model_Cpu_Queue_GMU_TPC.class);

    @Override
    public void init(ExtendedServiceTimes_Cpu_Queue_GMU_TO serviceTimes) throws TasException {
        // Building a new queue on each init discards any earlier solution, so the model reflects
        // only the latest service times.
        cpu = new YuLoadIndependentOpenMMK(serviceTimes.getNumCores(), serviceTimes.getClazzes());
        originalS = serviceTimes.getInputCpuServiceTimes();
        log.trace(originalS);

        // Solving here rather than per query means every accessor reads one shared solution. An
        // unstable queue is reported as a TasException carrying the original message, so callers
        // handle a single exception type.
        try {
            cpu.solve();
            // The guard avoids building the queue's text form when trace output is off.
            if (log.isTraceEnabled())
                log.trace(cpu.toString());
        } catch (UnstableQueueException e) {
            log.error("Cpu is unstable ");
            throw new TasException(e.getMessage());
        }
    }

    /**
     * Does nothing, because all state is rebuilt by the next init call.
     */
    @Override
    public void reset() {
    }

    /**
     * Each accessor below hands one input service time to the solved queue and returns the
     * response time the queue reports for that demand. None of them changes state, so they can be
     * called in any order after init.
     */
    public double localUpdateXactBusinessLogicResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getUpdateTxBusinessLogicS());
    }

    public double putOperationResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getPutS());
    }

    public double localGetOperationResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getLocalGetS());
    }

    public double remoteGetOperationResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getLocalRemoteGetS());
    }

    public double readOnlyXactBusinessLogicResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getReadOnlyTxBusinessLogicS());
    }

    public double readOnlyXactPrepareResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getReadOnlyTxPrepareS());
    }

    public double readOnlyXactCommitResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getReadOnlyTxCommitS());
    }

    public double localLocalRollbackResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getUpdateTxLocalLocalRollbackS());
    }

    public double localRemoteRollbackResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getUpdateTxLocalRemoteRollbackS());
    }

    public double localUpdateXactPrepareResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getUpdateTxPrepareS());
    }

    public double localUpdateXactCommitResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getUpdateTxCommitS());
    }

    public double remoteRollbackResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getUpdateTxRemoteRollbackS());
    }

    /**
     * Uses the update transaction's remote-execution service time as the remote commit demand.
     */
    public double remoteCommitResponseTime() {
        return cpu.getResponseTimeByServiceTime(originalS.getUpdateTxRemoteExecutionS());
    }

    /**
     * Uses the remote-remote get service time as the demand for unpacking a message.
     */
    public double unpackingMessageR() {
        return cpu.getResponseTimeByServiceTime(originalS.getRemoteRemoteGetS());
    }

    /**
     * Returns the utilization of the open queue as computed by its last solve in init.
     */
    @Override
    public double cpuUtilization() {
        return cpu.utilization();
    }

    /**
     * Always returns -1, because this model holds only an open queue and computes no closed
     * figure.
     */
    @Override
    public double closedCpuUtilization() {
        return -1;
    }

}
