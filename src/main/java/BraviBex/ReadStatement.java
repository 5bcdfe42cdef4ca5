/*
 * Evaluates a SELECT in memory. initialize rewrites the statement and its nested queries once.
 * execute then calls run, which builds the cross product of the FROM items and filters it with
 * WHERE. run expands the select list, forms one evaluation unit per row or per group, and computes
 * the select values and ORDER BY keys together. It then drops DISTINCT duplicates, sorts, and cuts
 * the rows to the limit. Table rows come from read, which hands the table's script a narrowed copy
 * of the query. Nested queries go back through run with top false, so MaxRows applies only to the
 * outermost query.
 */
package BraviBex;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs a SELECT. Each FROM item is read (a table through its script, a nested query by running it)
 * and the items are joined as a product; then WHERE, GROUP BY (or HoppingWindow), HAVING, the
 * select list, DISTINCT, ORDER BY and LIMIT (or MaxRows) are applied here.
 */
class ReadStatement extends BaseStatement {
    private final List<Exception> warnings = new ArrayList<Exception>();

    /** Rows with, for each column, {table label, name} and its java.sql.Types code. */
    private static final class Rows {
        final List<String[]> columns = new ArrayList<String[]>();
        /**
         * An entry can be null while run is building the select list; run fills those from the
         * data before returning.
         */
        final List<Integer> types = new ArrayList<Integer>();
        final List<Object[]> data = new ArrayList<Object[]>();
    }

    @Override
    public void initialize() throws Exception {
        prepare(parsedStatement.getSelect());
    }

    private void prepare(SelectStatement query) throws Exception {
        // Expression rewriting runs before the table name rule, then prepare recurses so each
        // nested query gets the same passes.
        new ExprRewriter().apply(query, warnings);
        new NestedTableNameRule(connection.getDialect(), warnings).apply(query);
        for (TableName table : query.tables) {
            if (table.isNestedQuery()) {
                prepare(table.getQuery());
            }
        }
    }

    @Override
    public ResultSet[] execute(String[] params) throws Exception {
        // top is true here, so this is the only level that honours MaxRows.
        Rows result = run(parsedStatement.getSelect(), params, true);
        List<String> names = new ArrayList<String>();
        for (String[] column : result.columns) {
            names.add(column[1]);
        }
        return new ResultSet[] { toResultSet(names, result.types, result.data) };
    }

    /** Whether the table reads as a single row without columns. */
    protected boolean isDual(TableName table) {
        // Such a table is skipped in the product, adding no columns and keeping the row count.
        return false;
    }

    private Rows run(SelectStatement query, String[] params, boolean top) throws Exception {
        Rows source = new Rows();
        // The product starts from one empty row, so the first table's rows pass through unchanged,
        // and a query with no tables still yields one row for the select list, as in SELECT 1.
        source.data.add(new Object[0]);
        for (TableName table : query.tables) {
            if (isDual(table)) {
                continue;
            }
            Rows part = table.isNestedQuery() ? run(table.getQuery(), params, false) : read(query, table);
            Rows product = new Rows();
            product.columns.addAll(source.columns);
            for (String[] column : part.columns) {
                // Columns are relabelled with the FROM item's label, so qualified references
                // resolve even for nested queries.
                product.columns.add(new String[] { table.label(), column[1] });
            }
            product.types.addAll(source.types);
            product.types.addAll(part.types);
            for (Object[] left : source.data) {
                // Every left row joins every right row: 2 rows times 3 rows give 6, and an empty
                // table leaves the product empty.
                for (Object[] right : part.data) {
                    Object[] row = Arrays.copyOf(left, left.length + right.length);
                    System.arraycopy(right, 0, row, left.length, right.length);
                    product.data.add(row);
                }
            }
            source = product;
        }
        EvaluationContext context = new EvaluationContext(params);
        context.columns = source.columns;
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Object[] row : source.data) {
            if (query.getWhere() == null || context.with(row, null).test(query.getWhere())) {
                rows.add(row);
            }
        }

        // the select list, * spread over the columns
        Rows result = new Rows();
        List<Expression> items = new ArrayList<Expression>();
        for (Expression column : query.getColumns()) {
            if (!(column instanceof ColumnReference) || !"*".equals(column.getName())) {
                items.add(column);
                continue;
            }
            String owner = ((ColumnReference) column).getTable();
            for (String[] c : source.columns) {
                // An unqualified * takes every column; t.* takes only the columns whose label
                // matches t, ignoring case.
                if (owner == null || owner.equalsIgnoreCase(c[0])) {
                    items.add(new ColumnReference(c[0], c[1]));
                }
            }
        }
        for (Expression item : items) {
            int i = item instanceof ColumnReference ? context.indexOf(((ColumnReference) item).getTable(), item.getName()) : -1;
            // A label is the alias, else the source column's name, else the item's own name;
            // computed items get a null type for now.
            String label = item.hasAlias() ? item.getAlias() : i >= 0 ? source.columns.get(i)[1] : item.getName();
            result.columns.add(new String[] { null, label });
            result.types.add(i >= 0 ? source.types.get(i) : null);
        }

        // one output row per row, or per group when aggregating
        List<Node> nodes = nodes(query);
        boolean aggregate = query.getGroupBy() != null;
        for (Node node : nodes) {
            // Aggregation happens with a GROUP BY, or with any aggregate call in any clause even
            // without GROUP BY.
            aggregate |= node instanceof FunctionCall && ((FunctionCall) node).isAggregate();
        }
        List<EvaluationContext> units = new ArrayList<EvaluationContext>();
        if (aggregate) {
            for (List<Object[]> group : group(query, context, rows)) {
                // Non-aggregate values come from the group's first row. With no GROUP BY and no
                // rows, the single empty group still gives one unit with a null row, so an
                // aggregate over an empty table yields one output row unless HAVING rejects it.
                EvaluationContext unit = context.with(group.isEmpty() ? null : group.get(0), group);
                if (query.getHaving() == null || unit.test(query.getHaving())) {
                    units.add(unit);
                }
            }
        } else {
            for (Object[] row : rows) {
                units.add(context.with(row, null));
            }
        }

        // values then ORDER BY keys (an alias of the select list names its value)
        final int n = items.size();
        final List<OrderByItem> order = query.getOrderBy() == null ? new ArrayList<OrderByItem>() : query.getOrderBy();
        List<Object[]> out = new ArrayList<Object[]>();
        Set<List<Object>> seen = new HashSet<List<Object>>();
        for (EvaluationContext unit : units) {
            // Each array holds the n select values followed by one key per ORDER BY item.
            Object[] values = new Object[n + order.size()];
            for (int i = 0; i < n; i++) {
                values[i] = items.get(i).evaluate(unit).getValue();
            }
            for (int k = 0; k < order.size(); k++) {
                Expression e = order.get(k).getExpression();
                int alias = aliasIndex(items, e);
                // An ORDER BY that names a select alias reuses its value: with SELECT a + b AS s
                // ... ORDER BY s, values[n] copies values[0] instead of evaluating s.
                values[n + k] = alias >= 0 ? values[alias] : e.evaluate(unit).getValue();
            }
            // DISTINCT compares only the first n values, so rows that differ only in their sort
            // keys count as duplicates; the first one seen is kept, before sorting.
            if (!query.isDistinct() || seen.add(Arrays.asList(values).subList(0, n))) {
                out.add(values);
            }
        }
        // List.sort is stable, so rows with equal keys keep their order, as do all rows when there
        // is no ORDER BY.
        out.sort((a, b) -> {
            for (int k = 0; k < order.size(); k++) {
                int c = new SqlValue(a[n + k]).compare(new SqlValue(b[n + k]));
                if (c != 0) {
                    return order.get(k).isDescending() ? -c : c;
                }
            }
            return 0;
        });

        int limit = query.getLimit() == null ? -1 : query.getLimit().getCount();
        int maxRows = top ? StringUtils.toInt(connection.getProperty("MaxRows"), -1) : -1;
        if (maxRows > 0 && !aggregate) {
            // At the top level, a positive MaxRows takes the place of any LIMIT for non-aggregate
            // queries.
            limit = maxRows;
        }
        for (int r = 0; r < out.size() && (limit < 0 || r < limit); r++) {
            // copyOf keeps the first n entries, dropping the ORDER BY keys.
            result.data.add(Arrays.copyOf(out.get(r), n));
        }
        for (int i = 0; i < n; i++) {
            Object sample = null;
            for (Object[] row : result.data) {
                sample = sample == null ? row[i] : sample;
            }
            if (result.types.get(i) == null) {
                // Only computed columns, typed null earlier, get a type here, from the first
                // non-null value in the column; with no rows or only nulls, ResultType.of gets
                // null.
                result.types.set(i, ResultType.of(sample).sqlType);
            }
        }
        return result;
    }

    /** The groups of rows: by the GROUP BY values, by HoppingWindow, or all rows as one group. */
    private List<List<Object[]>> group(SelectStatement query, EvaluationContext context, List<Object[]> rows) throws Exception {
        List<List<Object[]>> groups = new ArrayList<List<Object[]>>();
        if (query.getGroupBy() == null) {
            // Without GROUP BY all rows form one group, even when there are none.
            groups.add(rows);
            return groups;
        }
        Expression first = query.getGroupBy().get(0);
        // When the first GROUP BY item is HoppingWindow, the window alone groups the rows.
        if (first instanceof FunctionCall && "HoppingWindow".equalsIgnoreCase(first.getName())) {
            // windows over the rows in the order of the window's column
            HoppingWindowFunction window = new HoppingWindowFunction((FunctionCall) first, query.getSource());
            window.resolve(context);
            // The window's first argument names the column that orders and places the rows.
            String key = (String) window.getArgument(0).getValue();
            int k = context.indexOf(null, key);
            if (k < 0) {
                throw new RsdLookupException("SQL", "Unrecognized column [" + key + "].");
            }
            List<Object[]> sorted = new ArrayList<Object[]>(rows);
            sorted.sort((a, b) -> new SqlValue(a[k]).compare(new SqlValue(b[k])));
            Map<WindowEntry, List<Object[]>> windows = new LinkedHashMap<WindowEntry, List<Object[]>>();
            for (Object[] row : sorted) {
                WindowState state = (WindowState) window.createGroup(null, row[k]);
                for (int i = 0; i < state.size(); i++) {
                    // A row joins every window its state lists, so windows can overlap; the
                    // LinkedHashMap keeps the windows in the order first seen.
                    windows.computeIfAbsent(state.entryAt(i), e -> new ArrayList<Object[]>()).add(row);
                }
            }
            groups.addAll(windows.values());
            return groups;
        }
        Map<List<Object>, List<Object[]>> byKey = new LinkedHashMap<List<Object>, List<Object[]>>();
        for (Object[] row : rows) {
            List<Object> key = new ArrayList<Object>();
            for (Expression e : query.getGroupBy()) {
                // The key is the list of GROUP BY values. ArrayList equality compares elements, so
                // rows with equal values share a group, and groups stay in order of first
                // appearance.
                key.add(e.evaluate(context.with(row, null)).getValue());
            }
            byKey.computeIfAbsent(key, e -> new ArrayList<Object[]>()).add(row);
        }
        groups.addAll(byKey.values());
        return groups;
    }

    /**
     * The rows of a table, from its script. The operation gets a copy of the query whose select
     * list holds only the plain columns the query names for this table (or *), and whose WHERE
     * keeps only what the table can filter on.
     */
    private Rows read(SelectStatement query, TableName table) throws Exception {
        if (StringUtils.equalsIgnoreCase(table.getSchemaName(), "INFORMATION_SCHEMA")) {
            SchemaStatement refused = new UnsupportedInformationSchemaStatement();
            refused.setParsedStatement(parsedStatement);
            refused.execute(null); // throws: the statement is not supported
        }
        StatementInfo info = connection.getTableInfo(table.getName());
        // The narrowed select list is set on a clone, not on the query itself.
        SelectStatement copy = (SelectStatement) query.clone();
        copy.columns = new NodeList<Expression>();
        Set<String> names = new HashSet<String>();
        for (Node node : nodes(query)) {
            if (!(node instanceof ColumnReference)) {
                continue;
            }
            ColumnReference ref = (ColumnReference) node;
            boolean mine = ref.getTable() != null ? ref.getTable().equalsIgnoreCase(table.label())
                    : query.tables.size() == 1 ? aliasIndex(query.getColumns(), ref) < 0 : info.getColumn(ref.getName()) != null;
            // A * counts only when the select list itself contains it.
            boolean star = "*".equals(ref.getName()) && query.getColumns().contains(ref);
            // names.add dedupes by lower-cased name, so each column is requested once.
            if (mine && (star || !"*".equals(ref.getName())) && names.add(ref.getName().toLowerCase())) {
                copy.columns.add(new ColumnReference(null, ref.getName()));
            }
        }
        // A *, or no plain columns at all, makes the operation ask for every column.
        if (names.contains("*") || copy.columns.isEmpty()) {
            copy.columns.clear();
            copy.columns.add(new ColumnReference(null, "*"));
        }
        Hashtable<String, StatementInfo> meta = new Hashtable<String, StatementInfo>();
        meta.put(StringUtils.normalizeName(table.getName()), info);
        copy.accept(new CriteriaFilterVisitor(meta, table, true));

        ExecutionContext execution = new ExecutionContext(connection);
        execution.setObject("query", new QueryHolder(copy, StatementType.SELECT, table));
        Rows rows = new Rows();
        for (ColumnMetadata column : info.columns) {
            // The result is laid out by every column of the table info, whatever the narrowed list
            // asked for, and toRow builds each row from that same column list.
            rows.columns.add(new String[] { table.label(), column.getName() });
            rows.types.add(column.getDataType());
        }
        for (TableRef ref : execution.run(info, "GET")) {
            rows.data.add(toRow(info.columns, ref));
        }
        return rows;
    }

    /** Every node of the query's clauses (nested queries apart). */
    private static List<Node> nodes(SelectStatement query) {
        List<Node> nodes = new ArrayList<Node>();
        List<Node> roots = new ArrayList<Node>(query.getColumns());
        roots.add(query.getWhere());
        roots.add(query.getHaving());
        if (query.getGroupBy() != null) {
            roots.addAll(query.getGroupBy());
        }
        if (query.getOrderBy() != null) {
            for (OrderByItem item : query.getOrderBy()) {
                roots.add(item.getExpression());
            }
        }
        // roots grows while it is walked, so this index loop reaches children breadth-first and
        // skips a null WHERE or HAVING.
        for (int i = 0; i < roots.size(); i++) {
            Node node = roots.get(i);
            if (node != null) {
                nodes.add(node);
                roots.addAll(((Expression) node).children());
            }
        }
        return nodes;
    }

    /** The select item whose alias an unqualified column names, -1 when none. */
    private static int aliasIndex(List<Expression> items, Expression e) {
        // The loop runs only for an unqualified column reference; the first alias that matches,
        // ignoring case, wins.
        for (int i = 0; e instanceof ColumnReference && ((ColumnReference) e).getTable() == null && i < items.size(); i++) {
            if (items.get(i).hasAlias() && items.get(i).getAlias().equalsIgnoreCase(e.getName())) {
                return i;
            }
        }
        return -1;
    }
}
