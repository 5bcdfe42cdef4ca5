/*
 * Turns SQL text into statements through StatementParser and gives typed views of each one. parse
 * keeps only the first statement that parseAll returns. Any exception from the parser, not only a
 * syntax error, becomes a single UNPARSED statement with a null node and the exception kept as its
 * error. Each typed getter tests the node's runtime class and returns null for any other kind, so
 * a caller checks for null rather than catching a cast failure.
 */
package BraviBex;

/**
 * One statement of the SQL text: its text, what the parser made of it, and its kind. A text that
 * does not parse gives a single statement carrying the syntax error.
 */
public class ParsedStatement {
    private final String sql;
    private final Node node;
    private final StatementType type;
    /**
     * Public and writable; parseAll sets it on the failed statement it builds, and getSyntaxError
     * returns it.
     */
    public Exception error;

    public ParsedStatement(String sql, Node node, StatementType type) {
        this.sql = sql;
        this.node = node;
        this.type = type;
    }

    public static ParsedStatement parse(String sql, SqlDialect dialect) {
        // When parsing fails, parseAll still returns one element, so index 0 exists in that case.
        return parseAll(sql, dialect)[0];
    }

    public static ParsedStatement[] parseAll(String sql, SqlDialect dialect) {
        try {
            return new StatementParser(sql).parseAll();
        } catch (Exception e) {
            // The failed statement keeps the whole input text; with a null node every typed getter
            // returns null and isProcedureCall is false.
            ParsedStatement failed = new ParsedStatement(sql, null, StatementType.UNPARSED);
            failed.error = e;
            return new ParsedStatement[] { failed };
        }
    }

    public String getSql() {
        return sql;
    }

    public StatementType getType() {
        return type;
    }

    public Exception getSyntaxError() {
        return error;
    }

    public QueryStatement getQuery() {
        return node instanceof QueryStatement ? (QueryStatement) node : null;
    }

    public SelectStatement getSelect() {
        return node instanceof SelectStatement ? (SelectStatement) node : null;
    }

    public UseStatement getUse() {
        return node instanceof UseStatement ? (UseStatement) node : null;
    }

    /**
     * Same test as getProcedureCall: true exactly when that getter returns a call.
     */
    public boolean isProcedureCall() {
        return node instanceof FunctionCall;
    }

    public FunctionCall getProcedureCall() {
        return node instanceof FunctionCall ? (FunctionCall) node : null;
    }

    // Kinds the parser never produces.

    public Object getUpdategram() { return null; }

    public Object getTransaction() { return null; }

    public Object getReplicate() { return null; }

    public Object getCheckCache() { return null; }

    public Object getCreateTable() { return null; }

    public Object getDropTable() { return null; }

    public Object getAlterTable() { return null; }

    public Object getTruncate() { return null; }

    public Object getCache() { return null; }

    public Object getShow() { return null; }

    public Object getInsert() { return null; }

    public Object getUpdate() { return null; }

    public Object getDelete() { return null; }

    public Object getUpsert() { return null; }

    public Object getMerge() { return null; }

    public Object getSet() { return null; }

    public Object getDeclare() { return null; }

    public SqlStatement getCreate() { return null; }

    public Object getDrop() { return null; }

    public Object getTempTable() { return null; }

    public Object getLocalView() { return null; }

    public Object getCommand() { return null; }
}
