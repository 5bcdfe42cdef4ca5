package BraviBex;

/**
 * One side of a filter as a query handler sees it: the column, and the text of the name or value.
 */
public class ResolvedOperand {
    public ColumnMetadata column;
    public String text;
}
