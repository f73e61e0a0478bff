package ispn_53.log;

/**
 * Its nested classes name the logger categories of the abort probabilities; none has members.
 */
public class Probabilities {

   public static class EAP {
   }

   public static class LAP {
   }

   public static class Lock {
   }

   public static class RAP {
   }
}
