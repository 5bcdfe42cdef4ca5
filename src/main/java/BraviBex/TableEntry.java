package BraviBex;

/**
 * A table a catalog knows by name.
 */
public class TableEntry extends TableName {
    public TableEntry(String catalog, String schema, String name) {
        super(catalog, schema, name);
    }
}
