/*
 * Declares an empty class with no members or behaviour of its own.
 */
package ispn_53.rr.tpc;

public class Tas_QCFN_RR_TPC {
}
