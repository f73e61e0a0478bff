package common.input;

/**
 * Not a ServiceTimes subtype, so it cannot serve as S in Tas.
 */
public interface LogicalServiceTimes 
{
	//physical service times are a collection of averaged values
	//logical service times are conceptually probability distributions with mean and variance
}
