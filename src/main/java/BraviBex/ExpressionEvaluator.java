/*
 * String function that returns StringUtils.transform of its input and ignores any extra arguments.
 */
package BraviBex;

public class ExpressionEvaluator extends FunctionBase implements StringFunction {

	@Override
	public String evaluate(String input, String[] unused) throws RsdLookupException {
        return StringUtils.transform(input);	
	}
}
