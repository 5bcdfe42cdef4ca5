package BraviBex;

import java.util.List;

final class NegateExpression extends FunctionExpression
{
	private Value result;
	
	public NegateExpression( FunctionCall parent, List<Expression> args )
	{
		super(parent, "NEGATE", args);
	}
	
	@Override
	public Value evaluate(Scheme scheme) throws Exception
	{
		if( result == null )
		{
			result = getArgument(0).evaluate(scheme);
		}

		return result; 
	}
}
