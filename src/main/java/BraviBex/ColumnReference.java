package BraviBex;

/**
 * A column, optionally qualified by its table's alias or name; "*" stands for every column.
 */
public class ColumnReference extends Expression {
    private final String table;

    public ColumnReference(String table, String name) {
        this.table = table;
        this.name = name;
    }

    public String getTable() {
        return table;
    }

    @Override
    public SqlValue evaluate(EvaluationContext context) throws Exception {
        return context.column(table, name);
    }
}
