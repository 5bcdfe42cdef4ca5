/*
 * Parses a USE statement that names a database and holds that name; the statement exposes no child
 * nodes to visitors.
 */
package BraviBex;

public class UseStatement extends SqlStatement {

    private String databaseName;

    public UseStatement(SqlTokenizer _reader, Node parentNode) throws Exception {
        super(parentNode);

        // Current token is USE
        _reader.expect("USE");

        StatementParser.prepare(this, _reader);

        // Get database name
        databaseName = _reader.next().value;

        // Anything after the name, or no name at all, is a syntax error reported with the
        // tokenizer position.
        if (!( _reader.isAtEnd() && (databaseName != null) ) ){
            throw _reader.syntaxError(StringUtils.format("Syntax error near [{0}]", Integer.valueOf(_reader.getPosition())));
        }
    }

    /**
     * Used only by clone, which then fills the fields through copyFrom.
     */
    private UseStatement(Node parentNode) {
        super(parentNode);
    }

    @Override
    public void accept(ExpressionVisitor visitor) throws Exception {
    }

    public String getDatabaseName() {
        return databaseName;
    }

    @Override
    public Object clone() {
        UseStatement stmt = new UseStatement(null);
        stmt.copyFrom(this);
        return stmt;
    }

    @Override
    protected void copyFrom(SqlStatement astNode) {
        super.copyFrom(astNode);
        // super.copyFrom runs first, and then the database name is taken from the source.
        databaseName = ((UseStatement) astNode).databaseName;

    }
}
