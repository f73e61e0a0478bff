package ispn_53.log;

/**
 * Names a logger category; it has no members.
 */
public class Responses {
}
