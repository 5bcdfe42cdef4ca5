/*
 * Rewrites a SELECT in place by replacing each clause with a rebuilt copy of its expression tree;
 * any other query is left alone. rewriteExpr descends through comparisons, logical, NOT and binary
 * expressions, and returns any other node, null included, as it is. Function calls are rebuilt
 * bottom-up. The arguments are rewritten first, then the rewriters are tried in array order, and
 * the first whose canRewrite accepts the call supplies the result.
 */
package BraviBex;

import java.util.List;

/**
 * Rewrites every clause of a SELECT, node by node; each function call goes through the first of
 * the function rewriters that can rewrite it.
 */
class QueryRewriter {
    private static final ExpressionRewriter[] rewriters = {
        new NowFunctionRewriter(), new NullIfRewriter(), new AggregateAliasRewriter() };

    public void apply(QueryStatement query, List<Exception> warnings) throws Exception {
        if (!(query instanceof SelectStatement)) {
            return;
        }
        SelectStatement select = (SelectStatement) query;
        NodeList<Expression> columns = new NodeList<Expression>();
        for (Expression column : select.columns) {
            Expression rewritten = column instanceof ExpressionColumn
                    ? rewriteSelectItem((ExpressionColumn) column) : (Expression) rewriteExpr(column);
            // A rebuilt node may carry no alias, so the original item's alias is copied over to
            // keep the column's name.
            if (!rewritten.hasAlias()) {
                rewritten.alias = column.getAlias();
            }
            columns.add(rewritten);
        }
        select.columns = columns;
        // WHERE and HAVING may be null; rewriteExpr returns null unchanged.
        select.where = rewriteExpr(select.where);
        select.having = rewriteExpr(select.having);
        if (select.groupBy != null) {
            for (int i = 0; i < select.groupBy.size(); i++) {
                // GROUP BY items are replaced in place, keeping their positions.
                select.groupBy.set(i, (Expression) rewriteExpr(select.groupBy.get(i)));
            }
        }
        if (select.orderBy != null) {
            for (OrderByItem item : select.orderBy) {
                // Only the item's expression is replaced, so its other settings stay.
                item.expression = (Expression) rewriteExpr(item.expression);
            }
        }
    }

    protected Node rewriteExpr(Node exp) throws Exception {
        if (exp instanceof FunctionCall) {
            return rewriteFunction((FunctionCall) exp);
        }
        // The branches are tested in this order, so a node matching several kinds takes the first.
        if (exp instanceof Comparison) {
            Comparison c = (Comparison) exp;
            return new Comparison(rewriteExpr(c.getLeft()), c.getOperator(), rewriteExpr(c.getRight()));
        }
        if (exp instanceof LogicalExpression) {
            LogicalExpression l = (LogicalExpression) exp;
            return new LogicalExpression(rewriteExpr(l.getLeft()), l.getOperator(), rewriteExpr(l.getRight()));
        }
        if (exp instanceof NotExpression) {
            return new NotExpression(rewriteExpr(((NotExpression) exp).getOperand()));
        }
        if (exp instanceof BinaryExpression) {
            BinaryExpression b = (BinaryExpression) exp;
            return new BinaryExpression(rewriteExpr(b.getLeft()), b.getOperator(), rewriteExpr(b.getRight()));
        }
        return exp;
    }

    protected Expression rewriteSelectItem(ExpressionColumn column) throws Exception {
        return new ExpressionColumn((Expression) rewriteExpr(column.getExpression()), column.getAlias());
    }

    protected Expression rewriteFunction(FunctionCall expr) throws Exception {
        NodeList<Node> args = new NodeList<Node>();
        for (Node arg : expr.getArguments()) {
            // A null argument stays null, so later arguments keep their positions.
            args.add(arg == null ? null : rewriteExpr(arg));
        }
        FunctionCall call = new FunctionCall(expr.getName(), expr.getAlias(), args, expr.getOptions());
        for (ExpressionRewriter rewriter : rewriters) {
            if (rewriter.canRewrite(call)) {
                return (Expression) rewriter.rewrite(call);
            }
        }
        // When no rewriter accepts it, the rebuilt call is returned with its rewritten arguments.
        return call;
    }
}
