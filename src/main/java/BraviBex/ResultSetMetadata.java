/*
 * Holds a prepared statement's id with two field lists, one describing result columns and one
 * describing parameters. Each count and indexed lookup delegates to the matching list, so valid
 * indexes run from zero to that list's size minus one.
 */
package BraviBex;

/**
 * The columns and parameters of a prepared statement.
 */
public class ResultSetMetadata {
    private final int statementId;
    private final FieldList columns;
    private final FieldList parameters;

    public ResultSetMetadata(int statementId, FieldList columns, FieldList parameters) {
        this.statementId = statementId;
        this.columns = columns;
        this.parameters = parameters;
    }

    public int getStatementId() {
        return statementId;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public int getParameterCount() {
        return parameters.size();
    }

    public FieldInfo getColumn(int i) {
        return columns.get(i);
    }

    public FieldInfo getParameter(int i) {
        return parameters.get(i);
    }
}
