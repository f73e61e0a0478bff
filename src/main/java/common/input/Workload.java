/*
 * Workload input exposing core count, throughput and a settable lambda.
 */
package common.input;

public interface Workload {
	void setLambda(double lambda);
	double numCores();
	double keyToValidate();
	double realThroughput();
}
