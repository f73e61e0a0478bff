/*
 * Stand-in for the outside queueing library: one open class of customers, with its mean service
 * time and its arrival rate.
 */
package queuing.open;

public class OpenClazz {
   private final int id;
   private final double serviceTime;
   private final double lambda;

   public OpenClazz(int id, double serviceTime, double lambda) {
      this.id = id;
      this.serviceTime = serviceTime;
      this.lambda = lambda;
   }

   double demand() {
      return serviceTime * lambda;
   }

   @Override
   public String toString() {
      return "OpenClazz{id=" + id + ", serviceTime=" + serviceTime + ", lambda=" + lambda + '}';
   }
}
