/*
 * Extends IcacCpuNetServiceTimes as a raw type, adding no members.
 */
package ispn_50.solver.common;

public interface IcacExtendedCpuNetServiceTimes extends IcacCpuNetServiceTimes {

}
