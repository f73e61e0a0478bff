/*
 * Public class in ispn_50.core with no fields or methods.
 */
package ispn_50.core;

public class IcacTas {

}
