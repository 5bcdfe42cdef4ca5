/*
 * Exposes the inherited list of FROM items through getTables.
 */
package BraviBex;

/**
 * A SELECT with FROM.
 */
public class TableSelectStatement extends SelectStatement {
    public TableSelectStatement(Node parent) {
        super(parent);
    }

    public NodeList<TableName> getTables() {
        return tables;
    }
}
