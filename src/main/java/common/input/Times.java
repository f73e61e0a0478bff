package common.input;

/**
 * Declares no members and is the shared supertype of ServiceTimes and ResponseTimes.
 */
public interface Times {
	//marker interface only
}
