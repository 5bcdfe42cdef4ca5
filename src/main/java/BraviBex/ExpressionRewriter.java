package BraviBex;

/**
 * Rewrites one kind of function call into another form.
 */
interface ExpressionRewriter {
    Node rewrite(Expression expr) throws Exception;

    boolean canRewrite(Expression expr);
}
