/*
 * Keeps lambda generators in the order their setters were called and hands them out one at a time.
 * next returns the generators from the init index to the end, then null, and rewinds itself. Each
 * setter gives its generator the stack's current time unit, and convertTimeUnit converts every
 * generator at once.
 */
package common.solver.closed.lambda;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LambdaGeneratorStack {

	/**
	 * current is the index of the next generator that next returns; init is the index that next
	 * and rewind reset it to.
	 */
	private int init = 0, current=0;
	private int MAX=0;
	private static final Log log = LogFactory.getLog(LambdaGeneratorStack.class);
	
	private BinaryLambdaGenerator binaryLambdaGenerator;
	private IterativeLambdaGenerator iterativeLambdaGenerator;
	private RecursiveLambdaGenerator recursiveLambdaGenerator;
	private PrudentRecursiveLambdaGenerator prudentRecursiveLambdaGenerator;
	private TimeUnit timeUnit;
	
	
	public TimeUnit getTimeUnit() {
		return timeUnit;
	}

	/**
	 * Must be called before the generator setters, since each setter copies whatever unit is set
	 * at that moment.
	 */
	public void setTimeUnit(String timeUnit) {
		this.timeUnit = TimeUnit.valueOf(timeUnit);
	}

	/**
	 * Generators in the order they were set. next() walks them starting from init,
	 * returns null at the end and starts again from init.
	 */
	private LinkedList<LambdaGenerator> stack = new LinkedList<LambdaGenerator>();
	
	public void setBinaryLambdaGenerator(BinaryLambdaGenerator binaryLambdaGenerator) {
		this.binaryLambdaGenerator = binaryLambdaGenerator;
		this.binaryLambdaGenerator.setLambdaTimeUnit(timeUnit);
		stack.addLast(binaryLambdaGenerator);
	}

	public void setIterativeLambdaGenerator(
			IterativeLambdaGenerator iterativeLambdaGenerator) {
		this.iterativeLambdaGenerator = iterativeLambdaGenerator;
		this.iterativeLambdaGenerator.setLambdaTimeUnit(timeUnit);
		stack.addLast(iterativeLambdaGenerator);
	}

	public void setRecursiveLambdaGenerator(
			RecursiveLambdaGenerator recursiveLambdaGenerator) {
		this.recursiveLambdaGenerator = recursiveLambdaGenerator;
		this.recursiveLambdaGenerator.setLambdaTimeUnit(timeUnit);
		stack.addLast(recursiveLambdaGenerator);
	}

	public void setPrudentRecursiveLambdaGenerator(
			PrudentRecursiveLambdaGenerator prudentRecursiveLambdaGenerator) {
		this.prudentRecursiveLambdaGenerator = prudentRecursiveLambdaGenerator;
		this.prudentRecursiveLambdaGenerator.setLambdaTimeUnit(timeUnit);
		stack.addLast(prudentRecursiveLambdaGenerator);
	}

	public void setInit(int init) {
		this.init = init;
		// current is reset too, so the new start takes effect at once. For next to work, init
		// should be between 0 and the stack size.
		this.current = init;
	}
	
	/**
	 * With three generators and init 1, calls return index 1, then index 2, then null, and current
	 * is back at 1.
	 */
	public LambdaGenerator next(){
		/*
		 * Start again from the beginning
		 */
		if (current == stack.size()){
			current = init;
			return null;
		}
		return stack.get(current++);
	}

	public void convertTimeUnit(TimeUnit toConvertTo) {
		// Reads the stack's own unit for this message, so setTimeUnit must have been called first.
		log.trace("Converting from " + timeUnit.name() + " to " + toConvertTo.name());
		for (LambdaGenerator l: stack)
			l.convertLambdas(toConvertTo);
	}

	public void rewind() {
		// Unlike next at the end of the stack, this resets current without returning anything.
		current = init;
	}
}
