package ispn_53.physical.common;

/**
 * Adds the get times of the primary and of the backup nodes.
 */
public interface PBGmuPhysicalLayer_I<S extends GmuCpuNetExtendedServiceTimes> extends GmuPhysicalLayer_I<S> {

   double primaryLocalGetOperationResponseTime();

   double backupLocalGetOperationResponseTime();

   double primaryRemoteGetOperationResponseTime();

   double backupRemoteGetOperationResponseTime();
}
