/*
 * Builds a three-node workload, a set of CPU service times and a set of fixed network times, hands
 * them to Tas_QCFN_GMU_TPC.solve, and prints the throughput, response times, CPU utilization and
 * three abort probabilities of the result. Each helper fills an object the caller creates and
 * returns it, so main can build the inputs inline.
 */
package example;

import common.exceptions.TasException;

import ispn_53.gmu.tpc.core.Tas_QCFN_GMU_TPC;
import ispn_53.gmu.tpc.probabilities.ISPN_53_D_TPC_GMU_Probabilities;
import ispn_53.gmu.tpc.result.ISPN_53_D_TPC_GMU_Result;
import ispn_53.input.ISPN_52_TPC_GMU_Workload;
import ispn_53.input.physical.GmuCpuServiceTimesImpl;
import ispn_53.input.physical.GmuQueueCpuFixedNetServiceTimes;
import ispn_53.input.physical.ServiceTimes_Net_Fixed_GMU_TPC;

/**
 * Predicts a 3-node cluster under two-phase commit, with a queueing CPU and fixed network times.
 * Times are in microseconds. Run from the project root, where conf/ is.
 */
public class Example {

   public static void main(String[] args) throws TasException {
      // cpu and net each return the object passed in, already filled, so the service-times wrapper
      // is built in one expression.
      GmuQueueCpuFixedNetServiceTimes serviceTimes =
            new GmuQueueCpuFixedNetServiceTimes(cpu(new GmuCpuServiceTimesImpl()), net(new ServiceTimes_Net_Fixed_GMU_TPC()));

      // The closed solver searches the offered load at which the cluster's threads are saturated.
      ISPN_53_D_TPC_GMU_Result result = new Tas_QCFN_GMU_TPC().solve(workload(0.001), serviceTimes);
      ISPN_53_D_TPC_GMU_Probabilities p = result.getProbabilities();

      // throughput() is per microsecond, like the inputs, so multiplying by 1e6 gives per second;
      // for example 0.002 tx/us prints 2000.
      System.out.println("throughput (tx/s)          " + result.throughput() * 1e6);
      System.out.println("read-only response (us)    " + result.readOnlyXactR());
      System.out.println("update response (us)       " + result.updateXactR());
      System.out.println("cpu utilization            " + result.cpuUtilization());
      System.out.println("early abort probability    " + p.encounterTimeEarlyAbortProbability());
      System.out.println("local prepare abort        " + p.localPrepareAbortProbability());
      System.out.println("remote prepare abort       " + p.remotePrepareAbortProbability());
   }

   /**
    * 3 nodes of 2 threads and 2 cores, 20% update transactions, each key on 2 nodes. contention
    * is the chance that two accesses hit the same key.
    */
   public static ISPN_52_TPC_GMU_Workload workload(double contention) {
      ISPN_52_TPC_GMU_Workload workload = new ISPN_52_TPC_GMU_Workload();
      workload.setNumNodes(3);
      workload.setThreadsPerNode(2);
      workload.setNumCores(2);
      workload.setWritePercentage(0.2);
      workload.setReadsPerROXact(4);
      workload.setReadsPerWrXact(4);
      workload.setWriteOpsPerTx(2);
      workload.setFirstWriteIndex(1);
      workload.setReplicationDegree(2);
      // 2.0 / 3 uses floating-point division, since 2 / 3 in integers would be 0; the value equals
      // replication degree over node count, 2 of 3, and 1.0 / 3 below equals one over node count.
      workload.setLocalAccessProbability(2.0 / 3);
      workload.setLocalPrimaryOwnerProbability(1.0 / 3);
      workload.setApplicationContentionFactor(contention);
      workload.setPrepareMessageSize(100);
      workload.setMem(1024);
      return workload;
   }

   /**
    * The type parameter lets a subclass of the CPU times be filled and returned with its own type,
    * as net does for network times.
    */
   public static <C extends GmuCpuServiceTimesImpl> C cpu(C cpu) {
      // soundCheck on this type rejects only negative or NaN values, so any of these could also be
      // 0.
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
}
