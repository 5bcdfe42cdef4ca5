package BraviBex;

/**
 * The query an operation serves: the statement, its kind and the table it reads.
 */
public class QueryHolder {
    private final QueryStatement statement;
    private final StatementType type;
    private final TableName table;

    public QueryHolder(QueryStatement statement, StatementType type, TableName table) {
        this.statement = statement;
        this.type = type;
        this.table = table;
    }

    public QueryStatement getStatement() {
        return statement;
    }

    public StatementType getStatementType() {
        return type;
    }

    public TableName getTable() {
        return table;
    }

    /** Operations here always fetch rows; none serves a schema-only request. */
    public boolean isSchemaOnly() {
        return false;
    }
}
