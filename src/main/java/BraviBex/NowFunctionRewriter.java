/*
 * Replaces an argument-less NOW() call with CURRENT_TIMESTAMP and carries over any alias.
 */
package BraviBex;

final class NowFunctionRewriter implements ExpressionRewriter {

    @Override
    public Node rewrite(Expression expr) throws Exception {
        // Only the name is checked here; the zero-argument rule is applied only in canRewrite.
        if (!StringUtils.equalsIgnoreCase("NOW", expr.getName()))
            return expr;

        FunctionCall fn = (FunctionCall) expr;
      
        if (expr.hasAlias())
        	return new FunctionCall("CURRENT_TIMESTAMP", fn.getAlias(), fn.getArguments() );
      
        // Without an alias the original name is not kept, unlike in the aggregate alias rewriter.
        return new FunctionCall("CURRENT_TIMESTAMP", fn.getArguments()); 
    }

    @Override
    public boolean canRewrite(Expression expr) {
        if (!(expr instanceof FunctionCall))
            return false;

        FunctionCall fn = (FunctionCall) expr;

        return (StringUtils.equalsIgnoreCase("NOW", fn.getName()) && 0 == fn.getArguments().size());
    }
}
