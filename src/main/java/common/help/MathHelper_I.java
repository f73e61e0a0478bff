package common.help;

import static java.lang.Math.abs;
import static java.lang.Math.pow;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads from a shared factorial table. Any n beyond the table's length throws
 * ArrayIndexOutOfBoundsException.
 */
public class MathHelper_I {
	private double[] factorial;
	@SuppressWarnings("unused")
	private MathHelper_I(){}
	
	public MathHelper_I(double[] facs){
		factorial = facs;
	}
	
	private static final Log log = LogFactory.getLog(MathHelper_I.class);
	public double factorial(int n){
		if(n<0) throw new IllegalArgumentException("Trying to have factorial of negative number "+n);
		return factorial[n];
	}
	
	/**
	 * If k > n, factorial(n-k) throws. Example: binomial(5,2) = 120/(6*2) = 10.
	 */
	public double binomial(int n, int k){
		return factorial(n)/(factorial(n-k)*factorial(k));
	}
	
	/**
	 * Inclusion-exclusion count of onto maps. Example n=3, k=2: 0 - 2*1 + 1*8 = 6. The alternating
	 * large terms can cancel imprecisely.
	 */
	public double numSurjectiveFunctionsNtoK(int n, int k){
		double sum=0;
		boolean w = log.isWarnEnabled();
		
		for(int j=0; j<=k;j++){
			double m= pow(-1,k-j);
			double b= binomial(k, j);
			double p= pow(j,n); 
			
			if(w) {warnIfNeeded(b, p,n,k);}
			
			sum= sum+ m*p*b;
	
		}
		
		if(sum<0 && w) {log.warn("k = "+k + " j = "+n);}
		
		return sum;
	}
	
	private void warnIfNeeded(double b, double p, double n, double k)
	{
		if(b<0){
			log.warn("k = "+k + " j = "+n + " b = "+b);
		}
		if(p<0){
			log.warn("k = "+k + " j = "+n + " b = "+p);
		}
		if(b*p<0){
			log.warn("k = "+k + " j = "+n + " b*p = "+p*b);
		}
		
	}
	private double stirl_ii(int n, int k){
		double den = factorial(k);
		double sum=0;
		System.out.println("----{"+n+","+k+"}----");
		for(int j=0;j<=k;j++){
			System.out.println("m = "+Math.pow(-1, j));
			System.out.println("b = "+binomial(k,j));
			System.out.println("p = "+Math.pow(k-j, n));
			sum+= pow(-1,j)*binomial(k,j)*pow(k-j,n);
		}
		
		return sum/den;
		
		
	}
	/**
	 * Returns the error as a fraction of a. When a is zero, the result is 0 if b is also zero and
	 * 100 otherwise.
	 */
	public double relErr(double a,double b)
	{
		if(a==0.0){ 
			if(b==0.0) return 0.0;
			else return 100.0;
		}
		return abs(a-b)/a;
	}
	/**
	 * Chance of no success in numTrials, e.g. p=0.5 over 3 trials gives 0.125.
	 */
	public double noBernoulliOccurrenceBy(double p, int numTrials){
		return pow((1-p),numTrials);
	}
	
	/**
	 *Counts the ways j trials can be spread over exactly k nodes chosen out of N, each chosen node being hit at least once.
	 *@param k How many nodes
	 *@param N out of how many
	 *@param j on how many trials
	 */
	public double combinationsWith_exactlyI_outOfK_onJtrials_recursive(int k, int N, int j)
	{
		//recursion terminates at k==0
		if(k==0) return 0;
		double possibleNodes = binomial(N, k);
		double permutations = Math.pow(k, j);
		double sum=0;
		// Removes the assignments that hit only i < k of the k nodes, leaving those that hit all
		// k.
		for(int i=1;i<=k-1;i++)
		{
			sum += combinationsWith_exactlyI_outOfK_onJtrials_recursive(i, k, j);
		}
		return possibleNodes*(permutations - sum);
	}
	
	
	
	/**
	 *Computes the probability that a Bernoulli distributed event first occurs at trial
	 *@param p Probability of one single trial
	 *@param trial At which trial the user wishes to know the probability
	 */
	public double BernoulliOccurrenceAt(double p, int trial){
		// Geometric first success, e.g. p=0.5 at trial 2 gives 0.5*0.5 = 0.25.
		return p*pow((1-p),trial - 1);
	}

}
