package BraviBex;

/**
 * Walks the nodes of a clause. A visit hands back the node, a replacement, or null to drop it.
 */
public abstract class ExpressionVisitor {
    protected ClauseType clause;

    protected Node visit(Node node) throws Exception {
        if (node instanceof Condition) {
            return visit((Condition) node);
        }
        return node instanceof Expression ? visit((Expression) node) : node;
    }

    protected Expression visit(Expression node) throws Exception {
        return node;
    }

    protected Condition visit(Condition node) throws Exception {
        return node;
    }
}
