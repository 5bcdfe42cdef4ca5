package BraviBex;

/**
 * A column with a value a query gives it: a filter (with its operator) or a value to write.
 */
public class ColumnValue {
    private String name;
    private String value;
    private ComparisonOperator operator;
    private ColumnMetadata column;

    public ColumnValue() {
    }

    public ColumnValue(String name, String value, ComparisonOperator operator, ColumnMetadata column) {
        this.name = name;
        this.value = value;
        this.operator = operator;
        this.column = column;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ComparisonOperator getOperator() {
        return operator;
    }

    public ColumnMetadata getColumn() {
        return column;
    }

    public void setColumn(ColumnMetadata column) {
        this.column = column;
    }
}
