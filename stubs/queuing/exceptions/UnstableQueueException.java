/*
 * Stand-in for the outside queueing library: thrown when a queue cannot reach a steady state.
 */
package queuing.exceptions;

public class UnstableQueueException extends Exception {
   public UnstableQueueException(String message) {
      super(message);
   }
}
