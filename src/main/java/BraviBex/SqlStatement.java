package BraviBex;

/**
 * A parsed statement.
 */
public abstract class SqlStatement implements Node {
    protected Node parent;

    protected SqlStatement(Node parent) {
        this.parent = parent;
    }

    /** Lets the visitor rewrite the statement's clauses. */
    public abstract void accept(ExpressionVisitor visitor) throws Exception;

    @Override
    public abstract Object clone();

    protected void copyFrom(SqlStatement other) {
        parent = other.parent;
    }

    /** The kind of object a CREATE statement makes; no statement here makes one. */
    public String getObjectType() {
        return null;
    }
}
