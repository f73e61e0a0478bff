package ispn_53;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.exceptions.TasException;
import common.result.TasResult;

import ispn_53.gmu.probabilities.GMUProbabilities;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.input.physical.ServiceTimes_Net_Fixed_GMU_TPC;

import java.util.List;

/**
 * A 3-node cluster and its measured times, in microseconds, filled as a caller fills them.
 */
public class JobFixtures {

   /**
    * 3000 transactions per second.
    */
   public static final double LAMBDA = 0.003;

   public static final double LOW_CONTENTION = 0.001, HIGH_CONTENTION = 0.01;

   public static ISPN_52_TPC_GMU_Workload workload(double contention) {
      ISPN_52_TPC_GMU_Workload workload = new ISPN_52_TPC_GMU_Workload();
      workload.setLambda(LAMBDA);
      workload.setNumNodes(3);
      workload.setThreadsPerNode(2);
      workload.setNumCores(2);
      workload.setWritePercentage(0.2);
      workload.setReadsPerROXact(4);
      workload.setReadsPerWrXact(4);
      workload.setWriteOpsPerTx(2);
      workload.setFirstWriteIndex(1);
      workload.setReplicationDegree(2);
      workload.setLocalAccessProbability(2.0 / 3);
      workload.setLocalPrimaryOwnerProbability(1.0 / 3);
      workload.setApplicationContentionFactor(contention);
      workload.setPrepareMessageSize(100);
      workload.setMem(1024);
      return workload;
   }

   public static <C extends GmuCpuServiceTimesImpl> C cpu(C cpu) {
      cpu.setUpdateTxBusinessLogicS(200);
      cpu.setReadOnlyTxBusinessLogicS(100);
      cpu.setLocalGetS(10);
      cpu.setLocalRemoteGetS(20);
      cpu.setRemoteRemoteGetS(15);
      cpu.setPutS(10);
      cpu.setUpdateTxPrepareS(50);
      cpu.setUpdateTxCommitS(30);
      cpu.setUpdateTxLocalLocalRollbackS(20);
      cpu.setUpdateTxLocalRemoteRollbackS(30);
      cpu.setUpdateTxRemoteExecutionS(40);
      cpu.setUpdateTxRemoteCommitS(20);
      cpu.setUpdateTxRemoteRollbackS(20);
      cpu.setReadOnlyTxPrepareS(5);
      cpu.setReadOnlyTxCommitS(5);
      return cpu;
   }

   public static <N extends ServiceTimes_Net_Fixed_GMU_TPC> N net(N net) {
      net.setPrepareRtt(300);
      net.setCommitNet(100);
      net.setRemoteGetNet(250);
      net.setRollbackNet(100);
      return net;
   }

   public interface Job<R> {
      R solve(ISPN_52_TPC_GMU_Workload workload) throws TasException;
   }

   /**
    * Solves the job at low and at high contention and checks both results; returns them in that
    * order. The remote prepare abort probability must grow with contention.
    */
   public static <R extends TasResult<? extends GMUProbabilities>> List<R> atTwoContentions(Job<R> job) throws TasException {
      R low = job.solve(workload(LOW_CONTENTION));
      R high = job.solve(workload(HIGH_CONTENTION));
      assertSound(low);
      assertSound(high);
      assertTrue(high.getProbabilities().remotePrepareAbortProbability() > low.getProbabilities().remotePrepareAbortProbability());
      return List.of(low, high);
   }

   private static void assertSound(TasResult<? extends GMUProbabilities> result) {
      assertTrue(result.throughput() > 0 && result.throughput() < Double.POSITIVE_INFINITY);
      assertTrue(result.readOnlyXactR() > 0 && result.readOnlyXactR() < Double.POSITIVE_INFINITY);
      assertTrue(result.updateXactR() > 0 && result.updateXactR() < Double.POSITIVE_INFINITY);
      assertTrue(result.cpuUtilization() < 1);
      GMUProbabilities p = result.getProbabilities();
      for (double probability : new double[] {p.encounterTimeEarlyAbortProbability(), p.localPrepareAbortProbability(), p.remotePrepareAbortProbability()})
         assertTrue(probability >= 0 && probability <= 1);
      assertEquals(result.throughput(), result.roThroughput() + result.wrThroughput(), 1e-12);
   }
}
