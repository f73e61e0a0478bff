/*
 * Stand-in for the outside Cubist oracle: thrown on bad training data or a bad query.
 */
package oracle.CubistOracle.common;

public class OracleException extends Exception {
   public OracleException(String message) {
      super(message);
   }
}
