/*
 * Replaces a two-argument NULLIF call with a CASE call built from three when/then pairs and an
 * else of NULL, keeping any alias.
 */
package BraviBex;

/**
 * Rewrite a NULLIF expression into a CASE when.
 */
final class NullIfRewriter implements ExpressionRewriter {

    @Override
    public Node rewrite(Expression expr) throws Exception {
        // This checks only the name. The cast and the reads of arguments 0 and 1 rely on
        // canRewrite having already confirmed a two-argument call.
        if (!StringUtils.equalsIgnoreCase("NULLIF", expr.getName())) {
            return expr;  // no rewrite
        }
        FunctionCall f = (FunctionCall)expr;
        NodeList<Node> args = new NodeList<Node>();
        // The first CASE argument is null; the when/then pairs follow it.
        args.add(null);
        // When Then
        // If first is null and second is null, then null.
        args.add(new LogicalExpression(new Comparison(f.getArguments().get(0), ComparisonOperator.IS, new Literal(SqlValue.nullValue())),
            LogicalOperator.And,
            new Comparison(f.getArguments().get(1), ComparisonOperator.IS, new Literal(SqlValue.nullValue()))));
        args.add(new Literal(SqlValue.nullValue()));
        // If one is null, then first
        args.add(new LogicalExpression(new Comparison(f.getArguments().get(0), ComparisonOperator.IS, new Literal(SqlValue.nullValue())),
            LogicalOperator.Or,
            new Comparison(f.getArguments().get(1), ComparisonOperator.IS, new Literal(SqlValue.nullValue()))));
        // Tracing examples: NULLIF(NULL, 3) meets this pair and returns its first argument, NULL;
        // NULLIF(5, NULL) returns 5.
        args.add(f.getArguments().get(0));
        // If not equal, first, else Null
        args.add(new Comparison(f.getArguments().get(0), ComparisonOperator.NOT_EQUAL, f.getArguments().get(1)));
        args.add(f.getArguments().get(0));
        // NULLIF(5, 3) returns 5 through the inequality pair, while NULLIF(5, 5) falls through to
        // this else and returns NULL.
        args.add(new Literal(SqlValue.nullValue()));

        if (expr.hasAlias()) {
            return new FunctionCall("CASE", f.getAlias(), args);
        }
        return new FunctionCall("CASE", args);
    }

    @Override
    public boolean canRewrite(Expression expr) {
        if (!(expr instanceof FunctionCall)) {
            return false;
        }
        FunctionCall f = (FunctionCall)expr;
        return StringUtils.equalsIgnoreCase("NULLIF", f.getName()) && (2 == f.getArguments().size());
    }
}
