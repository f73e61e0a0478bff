/*
 * Stand-in for the outside queueing library: a multi-class open M/M/k queue with load-independent
 * servers. The waiting time of a job is its service time scaled by the Erlang-C waiting probability.
 */
package queuing.open;

import java.util.Arrays;

import queuing.exceptions.UnstableQueueException;

public class YuLoadIndependentOpenMMK {
   private final double numServers;
   private final OpenClazz[] clazzes;
   private String id;
   private double utilization;
   private double waitFactor;

   /**
    * A null class array is an idle queue.
    */
   public YuLoadIndependentOpenMMK(double numServers, OpenClazz[] clazzes) {
      this.numServers = numServers;
      this.clazzes = clazzes;
   }

   public void setID(String id) {
      this.id = id;
   }

   /**
    * Computes the utilization U = sum(lambda * serviceTime) / k and the Erlang-C waiting
    * probability C(k, kU); U >= 1 has no steady state.
    */
   public void solve() throws UnstableQueueException {
      double demand = 0;
      if (clazzes != null)
         for (OpenClazz c : clazzes)
            demand += c.demand();
      utilization = demand / numServers;
      if (!(utilization < 1))
         throw new UnstableQueueException("Queue " + id + " has utilization " + utilization);
      int k = (int) numServers;
      double a = demand, term = 1, sum = 0;
      for (int i = 0; i < k; i++) {
         sum += term;
         term *= a / (i + 1);
      }
      double last = term / (1 - utilization);
      double erlangC = last / (sum + last);
      waitFactor = erlangC / (numServers * (1 - utilization));
   }

   public double utilization() {
      return utilization;
   }

   /**
    * Response time of a job needing serviceTime: s * (1 + C(k, kU) / (k (1 - U))).
    */
   public double getResponseTimeByServiceTime(double serviceTime) {
      return serviceTime * (1 + waitFactor);
   }

   @Override
   public String toString() {
      return "YuLoadIndependentOpenMMK{id=" + id + ", numServers=" + numServers + ", utilization=" + utilization +
            ", clazzes=" + Arrays.toString(clazzes) + '}';
   }
}
