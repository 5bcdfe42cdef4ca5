/*
 * Represents a parsed SELECT, adding the FROM list, DISTINCT flag, GROUP BY, HAVING and ORDER BY
 * to the columns, WHERE and LIMIT it inherits; StatementParser fills these fields directly. Only
 * the WHERE clause is exposed to an ExpressionVisitor, and cloning keeps the TableSelectStatement
 * subclass.
 */
package BraviBex;

/**
 * SELECT [DISTINCT] columns [FROM tables] [WHERE] [GROUP BY] [HAVING] [ORDER BY] [LIMIT].
 */
public class SelectStatement extends QueryStatement {
    boolean distinct;
    /**
     * Starts empty rather than null, so getSource can test isEmpty for a SELECT without FROM.
     */
    NodeList<TableName> tables = new NodeList<TableName>();
    NodeList<Expression> groupBy;
    Node having;
    NodeList<OrderByItem> orderBy;

    public SelectStatement(Node parent) {
        super(parent);
    }

    public boolean isDistinct() {
        return distinct;
    }

    /** The first FROM item; null without FROM. */
    public TableName getSource() {
        return tables.isEmpty() ? null : tables.get(0);
    }

    public QualifiedName getTable() {
        // The same first FROM item as getSource, seen as a QualifiedName; null without FROM.
        return getSource();
    }

    /** The first FROM item's name; "" without FROM. */
    @Override
    public String getTableName() {
        return getSource() == null ? "" : getSource().getName();
    }

    @Override
    public StatementType getType() {
        return StatementType.SELECT;
    }

    public NodeList<Expression> getGroupBy() {
        return groupBy;
    }

    public Node getHaving() {
        return having;
    }

    public NodeList<OrderByItem> getOrderBy() {
        return orderBy;
    }

    @Override
    public void accept(ExpressionVisitor visitor) throws Exception {
        // The clause is marked Where before the null check, so the visitor's clause is set even
        // when there is no WHERE; GROUP BY, HAVING and ORDER BY are not visited.
        visitor.clause = ClauseType.Where;
        if (where != null) {
            where = visitor.visit(where);
        }
    }

    @Override
    public Object clone() {
        // Picks the runtime subclass so a clone of a query with FROM is still a
        // TableSelectStatement.
        SelectStatement copy = this instanceof TableSelectStatement ? new TableSelectStatement(null) : new SelectStatement(null);
        copy.copyFrom(this);
        return copy;
    }

    @Override
    protected void copyFrom(SqlStatement other) {
        super.copyFrom(other);
        SelectStatement select = (SelectStatement) other;
        distinct = select.distinct;
        // Only tables gets a new NodeList built from the source list; groupBy, having and orderBy
        // are assigned as the same objects, so changing those nodes through the copy also changes
        // the original.
        tables = new NodeList<TableName>(select.tables);
        groupBy = select.groupBy;
        having = select.having;
        orderBy = select.orderBy;
    }
}
