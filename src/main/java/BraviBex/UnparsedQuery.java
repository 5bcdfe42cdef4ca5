package BraviBex;

/**
 * A statement the parser does not read: only its text is kept.
 */
public class UnparsedQuery extends QueryStatement {
    private final String sql;

    public UnparsedQuery(String sql) {
        super(null);
        this.sql = sql;
    }

    @Override
    public String getTableName() {
        return sql;
    }

    @Override
    public StatementType getType() {
        return StatementType.UNPARSED;
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
    }

    @Override
    public Object clone() {
        return new UnparsedQuery(sql);
    }
}
