/*
 * Marker type for the times given to Tas.solve with a workload.
 */
package common.input;

public interface ServiceTimes extends Times{

}
