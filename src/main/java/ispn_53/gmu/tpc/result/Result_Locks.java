/*
 * Declares read-only accessors for four lock hold times, split into local and remote, successful
 * and aborted.
 */
package ispn_53.gmu.tpc.result;

public interface Result_Locks {

	double localRemoteAbortedHoldTime();

	double localSuccessfulHoldTime();

	double remoteSuccessfulHoldTime();

	double remoteAbortedHoldTime();

}
