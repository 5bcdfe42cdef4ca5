/*
 * Turns binary operations in a query into nested EXPR function calls, whose first argument is the
 * operator as a string literal. Other nodes go to the base rewriter.
 */
package BraviBex;

/**
 * Recursively rewrites binary expressions into EXPR function calls.
 */
class ExprRewriter extends QueryRewriter {

    @Override
    protected Node rewriteExpr(Node exp) throws Exception {
        if (exp instanceof BinaryExpression) {
            // Both operands are rewritten recursively, so the tree a + (b * c) becomes EXPR('+',
            // a, EXPR('*', b, c)).
            BinaryExpression expr = (BinaryExpression)exp;
            Node lhs = expr.getLeft();
            Node rhs = expr.getRight();
            NodeList<Node> args = new NodeList<Node>();
            args.add(new Literal(LiteralType.STRING, expr.getOperator()));
            args.add(rewriteExpr(lhs));
            args.add(rewriteExpr(rhs));
            return new FunctionCall("EXPR", args);
        } else {
            return super.rewriteExpr(exp);
        }
    }

    @Override
    protected Expression rewriteSelectItem(ExpressionColumn column) throws Exception {
        // The select item must hold a binary expression, or the cast fails. The result keeps the
        // column's alias when it has one.
        FunctionCall f = (FunctionCall)rewriteExpr((BinaryExpression)column.getExpression());
        if (column.hasAlias()) {
            return new FunctionCall(f.getName(), column.getAlias(), f.getArguments(), f.getOptions());
        } else {
            return new FunctionCall(f.getName(), f.getArguments(), f.getOptions());
        }
    }

    @Override
    protected Expression rewriteFunction(FunctionCall expr) throws Exception {
        // An explicit EXPR that wraps a single binary expression is flattened: EXPR(a - b) becomes
        // EXPR('-', a, b), keeping the original alias and options.
        if (StringUtils.equalsIgnoreCase("EXPR", expr.getName())
            && expr.getArguments().size() == 1
            && expr.getArguments().get(0) instanceof BinaryExpression) {

            FunctionCall f = (FunctionCall)rewriteExpr(expr.getArguments().get(0));
            return new FunctionCall(expr.getName(), expr.getAlias(), f.getArguments(), expr.getOptions());
        }
        return super.rewriteFunction(expr);
    }

}
