/*
 * Stand-in for the outside Cubist oracle: predicts one feature from the comma-separated values of
 * the others.
 */
package oracle.CubistOracle.common;

public interface Oracle {
   double query(String query, String targetFeature) throws OracleException;
}
