/*
 * Hands out MathHelper_I instances sharing one table of 0! through 1000!, built on the first
 * synchronized call.
 */
package common.help;

public class MathHelper_S {
	private final static int MAX_N = 1000;
	private static double[] facs = null;
	
	
	
	public static synchronized MathHelper_I getMathHelper(){
		if(facs == null) facs = buildFactorial();
		return new MathHelper_I(facs);
	}
	
	private static double[] buildFactorial()
	{
		double[] newFact;
		newFact= new double[MAX_N+1];
		newFact[0] = 1.0;
		for(int i=1;i<=MAX_N;i++){
			// Doubles overflow past 170!, so entries from 171 on hold Infinity.
			newFact[i] = i*newFact[i-1];
		}
		
		return newFact;
		
	}
	
	private static double[][] buildBinomial()
	{
		double[][] newB;
		newB = new double[MAX_N+1][MAX_N+1];
		
		return null;
	}
	
	
	



}
