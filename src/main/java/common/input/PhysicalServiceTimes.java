package common.input;

/**
 * Extends ServiceTimes, so it can serve as the S parameter of Tas.
 */
public interface PhysicalServiceTimes extends ServiceTimes
{
	//physical service times are a collection of averaged values
	//logical service times are conceptually probability distributions with mean and variance
}
