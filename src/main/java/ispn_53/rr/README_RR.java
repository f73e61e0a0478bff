/*
 * Declares an empty class with no fields or methods.
 */
package ispn_53.rr;

public class README_RR {
}
