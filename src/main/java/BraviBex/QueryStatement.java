package BraviBex;

/**
 * A statement over a table: its columns, WHERE and LIMIT.
 */
public abstract class QueryStatement extends SqlStatement {
    NodeList<Expression> columns = new NodeList<Expression>();
    Node where;
    Limit limit;

    protected QueryStatement(Node parent) {
        super(parent);
    }

    public NodeList<Expression> getColumns() {
        return columns;
    }

    public Node getWhere() {
        return where;
    }

    public Limit getLimit() {
        return limit;
    }

    /** The table read; for an unparsed query, its text. */
    public abstract String getTableName();

    public abstract StatementType getType();

    @Override
    protected void copyFrom(SqlStatement other) {
        super.copyFrom(other);
        QueryStatement query = (QueryStatement) other;
        columns = new NodeList<Expression>(query.columns);
        where = query.where;
        limit = query.limit;
    }
}
