/*
 * Walks a parsed SELECT, INSERT, UPDATE or DELETE statement and gathers the column values and
 * WHERE filters that a subclass can turn into its own query text. execute dispatches on operation.
 * Each path fills the shared columns table, records filters it cannot handle in issues, and ends
 * in buildQuery, which subclasses must override because the base version throws. The setters must
 * supply query, context and operation before execute runs. The accept and process methods are
 * hooks that return fixed answers by default.
 */
package BraviBex;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

public class QueryHandler {
    protected StatementInfo context;

    protected QueryStatement query;
    protected StatementType operation;
    private boolean includeNulls;
    protected TableName table;
    protected String tableName;
    protected String alias;
    protected int limit;
    /**
     * Keyed by lower-cased column name, so a later value or filter on the same column replaces an
     * earlier one.
     */
    protected Hashtable<String, ColumnValue> columns = new Hashtable<>();
    /**
     * Holds the WHERE parts that could not be turned into column filters, each tagged as a WHERE
     * clause.
     */
    protected ArrayList<UnsupportedClause> issues = new ArrayList<>();
    protected String queryText;

    public void execute() throws RsdLookupException {
        // Any other statement type does nothing and leaves queryText unchanged.
        if (this.operation == StatementType.SELECT) {
            executeSelect(this.query);
        } else if (this.operation == StatementType.INSERT) {
            executeInsert();
        } else if (this.operation == StatementType.UPDATE) {
            executeUpdate();
        } else if (this.operation == StatementType.DELETE) {
            executeDelete();
        }
    }

    public void executeDelete() throws RsdLookupException {
        // A DELETE without a WHERE goes straight to buildQuery with no filters collected.
        if (this.query.getWhere() != null) {
            ArrayList<ColumnValue> orList = new ArrayList<>();
            processFilter(this.query.getWhere(), orList, false);
        }
        this.queryText = buildQuery();
    }

    public void executeUpdate() throws RsdLookupException {
        if (this.query.getWhere() != null) {
            ArrayList<ColumnValue> orList = new ArrayList<>();
            processFilter(this.query.getWhere(), orList, false);
        }
        // Filters are gathered before SET values. UPDATE t SET a = 1 WHERE a = 2 therefore keeps
        // only the value 1 under key "a" when a is filterable.
        loadColumns();
        this.queryText = buildQuery();
    }

    public void executeInsert() throws RsdLookupException {
        loadColumns();
        this.queryText = buildQuery();
    }

    public void loadColumns() throws RsdLookupException {
        populateColumns(this.columns);
    }

    public void populateColumns(Hashtable<String, ColumnValue> columns) throws RsdLookupException {
        for (Expression item : this.query.getColumns()) {
            ResolvedOperand value;
            ColumnValue column;
            ColumnMetadata info;
            value = new ResolvedOperand();
            if (item.getValue() == null) {
                continue;
            }
            // Each value must be a Literal; the cast fails for any other expression.
            OperandResolver.resolveLiteral((Literal) item.getValue(), value);
            // A literal that resolves to null text is dropped unless includeNulls is set, so SET a
            // = NULL adds nothing by default.
            if (value.text != null || this.includeNulls) {
            } else {
                continue;
            }
            column = new ColumnValue();
            // The stored name comes from the context's column metadata, not from the query text.
            info = this.context.getColumn(item.getName());
            column.setName(info.getName());
            column.setColumn(info);
            column.setValue(value.text);
            formatValue(column);
            columns.put(column.getName().toLowerCase(), column);
        }
    }

    public void formatValue(ColumnValue column) throws RsdLookupException {
        String value = column.getValue();
        int kind = column.getColumn().getDataType();
        // Only non-empty DATE and TIMESTAMP values are reparsed. The output puts a 'T' between
        // date and time and ends with a numeric zone offset such as +0000.
        if (!StringUtils.isNullOrEmpty(value) && (kind == Types.DATE || kind == Types.TIMESTAMP)) {
            value = DateParser.parse(value, false, true).format("yyyy-MM-dd'T'HH:mm:ssZ");
        }
        column.setValue(value);
    }

    public void executeSelect(QueryStatement query) throws RsdLookupException {
        visitColumns(query.getColumns());
        if (query.getWhere() != null) {
            ArrayList<ColumnValue> orList = new ArrayList<>();
            processFilter(query.getWhere(), orList, false);
        }
        // These casts require the query to be a SelectStatement. Clauses are visited in the order
        // columns, WHERE, GROUP BY, HAVING, ORDER BY.
        if (((SelectStatement) query).getGroupBy() != null) {
            visitColumns(((SelectStatement) query).getGroupBy());
        }
        if (((SelectStatement) query).getHaving() != null) {
            acceptSelectItem(((SelectStatement) query).getHaving());
        }
        if (((SelectStatement) query).getOrderBy() != null) {
            for (OrderByItem order : ((SelectStatement) query).getOrderBy()) {
                acceptOrder(order);
            }
        }
        this.queryText = buildQuery();
    }

    public String buildQuery() throws RsdLookupException {
        // Every execute path ends here, so a subclass that does not override this fails on each
        // statement.
        throw new RsdLookupException("Generic Core", "You must override this method.");
    }

    public void visitColumns(NodeList<Expression> columns) throws RsdLookupException {
        for (Expression column : columns) {
            acceptColumn(column);
        }
    }

    public boolean acceptColumn(Expression column) throws RsdLookupException {
        return true;
    }

    public boolean processFilter(Node filter, ArrayList<ColumnValue> orList, boolean negated) throws RsdLookupException {
        if (filter instanceof LogicalExpression) {
            LogicalExpression logical = (LogicalExpression) filter;
            LogicalOperator operator = logical.getOperator();
            // AND sends its left side into a new list and its right side into the caller's list,
            // and counts as supported only when both sides are.
            ArrayList<ColumnValue> andList = new ArrayList<>();
            boolean leftSupported = false;
            boolean rightSupported = false;
            if (operator == LogicalOperator.And) {
                leftSupported = processFilter(logical.getLeft(), andList, negated);
                rightSupported = processFilter(logical.getRight(), orList, negated);
            } else {
                // OR is handed to visitOr and reports unsupported, since both flags stay false; no
                // issue is recorded here.
                visitOr(logical);
            }
            return rightSupported && leftSupported;
        } else if (filter instanceof NotExpression) {
            // NOT marks everything beneath it as negated, and the flag is passed down unchanged
            // through nested ANDs.
            return processFilter(((NotExpression) filter).getOperand(), orList, true);
        } else {
            Comparison expr = (Comparison) filter;
            if (expr.getLeft() instanceof FunctionCall) {
                String name = expr.getOperatorName();
                // When a function is on the left, only a comparison whose operator name is
                // CONTAINS, in any case, is kept; the rest become issues.
                if (name.toUpperCase().equals("CONTAINS")) {
                    return processContains(expr);
                }
                return rejectFilter(expr);
            }
            ComparisonOperator op = expr.getOperator();
            ResolvedOperand colName = new ResolvedOperand();
            ResolvedOperand colValue = new ResolvedOperand();
            // CUSTOM operators go to processCustomFilter, which by default returns false without
            // recording an issue.
            if (op == ComparisonOperator.CUSTOM) {
                return processCustomFilter(expr, colName, colValue, this.context, op, "other:internalname", expr.getCustomOperator());
            } else if (OperandResolver.resolveComparison(expr, colName, colValue, this.context, op, "other:internalname")) {
                return registerFilterOrIssue(op, colName, colValue, negated, filter);
            } else {
                this.issues.add(new UnsupportedClause(filter, ClauseType.Where));
                return false;
            }
        }
    }

    public void visitOr(LogicalExpression expr) {
    }

    public boolean processCustomFilter(Comparison expr, ResolvedOperand colName, ResolvedOperand colValue, StatementInfo info, ComparisonOperator op, String displayProperty, String customOperator) throws RsdLookupException {
        return false;
    }

    public boolean registerFilter(ComparisonOperator op, ResolvedOperand colName, ResolvedOperand colValue, boolean negated) throws RsdLookupException {
        boolean supportedFilter = true;
        // A filter is kept only when the column's other:filterable property reads true (it
        // defaults to false) and its other:supportedoperators list allows op.
        if (StringUtils.toBoolean(colName.column.getProperty("other:filterable"), false)
                && OperandResolver.supportsOperator(colName.column.getProperty("other:supportedoperators"), op)) {
            this.columns.put(colName.column.getName().toLowerCase(), new ColumnValue(colName.text, colValue.text, op, colName.column));
        } else {
            supportedFilter = false;
        }
        return supportedFilter;
    }

    public boolean registerFilterOrIssue(ComparisonOperator op, ResolvedOperand colName, ResolvedOperand colValue, boolean negated, Node filter) throws RsdLookupException {
        boolean supported = registerFilter(op, colName, colValue, negated);
        if (!supported) {
            this.issues.add(new UnsupportedClause(filter, ClauseType.Where));
        }
        return supported;
    }

    public boolean rejectFilter(Comparison expr) throws RsdLookupException {
        this.issues.add(new UnsupportedClause(expr, ClauseType.Where));
        return false;
    }

    public boolean processContains(Comparison expr) throws RsdLookupException {
        ResolvedOperand filterName = new ResolvedOperand();
        ResolvedOperand filterValue = new ResolvedOperand();
        // The function's first argument must be a column reference, resolved through
        // other:filtername, and its second must be a literal.
        NodeList args = ((FunctionCall) expr.getLeft()).getArguments();
        OperandResolver.resolveColumn((ColumnReference) args.get(0), filterName, this.context, "other:filtername");
        OperandResolver.resolveLiteral((Literal) args.get(1), filterValue);
        ComparisonOperator op = ComparisonOperator.CONTAINS;
        // The right-hand literal decides wildcards: a value read as false, as in CONTAINS(col,
        // 'x') = 'false', passes negated as true. A value that cannot be read falls back to true.
        boolean hasWildcards = StringUtils.toBoolean((String) ((Literal) expr.getRight()).getValue(), true);
        return registerFilterOrIssue(op, filterName, filterValue, !hasWildcards, expr);
    }

    public boolean acceptOrder(OrderByItem order) throws RsdLookupException {
        return true;
    }

    public boolean acceptFilter(Node filter) throws RsdLookupException {
        return true;
    }

    public boolean acceptSelectItem(Node col) throws RsdLookupException {
        return true;
    }

    public void setQuery(QueryStatement query) {
        this.query = query;
    }

    public void setContext(StatementInfo context) {
        this.context = context;
    }

    public void setTable(TableName table) {
        this.table = table;
    }

    public void setTableName(String value) {
        this.tableName = value;
    }

    public void setOperation(StatementType value) {
        this.operation = value;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public Hashtable<String, ColumnValue> getColumns() {
        return this.columns;
    }
}
