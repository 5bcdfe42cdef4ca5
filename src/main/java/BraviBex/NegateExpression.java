/*
 * The NEGATE function: it evaluates only its first argument and returns the negation of that
 * value.
 */
package BraviBex;

import java.util.List;

final class NegateExpression extends FunctionExpression
{
	public NegateExpression( FunctionCall parent, List<Expression> args )
	{
		super(parent, "NEGATE", args);
	}
	
	@Override
	public SqlValue evaluate(EvaluationContext context) throws Exception
	{
		return getArgument(0).evaluate(context).negate();
	}
}
