package BraviBex;

/**
 * An item of FROM: a table, or a nested query; either may have an alias.
 */
public class TableName extends QualifiedName {
    String alias;
    SelectStatement query;

    public TableName(String catalog, String schema, String name) {
        super(catalog, schema, name);
    }

    public String getSchemaName() {
        return getSchema();
    }

    public String getTableName() {
        return getName();
    }

    public String getAlias() {
        return alias;
    }

    public SelectStatement getQuery() {
        return query;
    }

    public boolean isNestedQuery() {
        return query != null;
    }

    /** What qualifies the item's columns: the alias, else the name. */
    String label() {
        return alias != null ? alias : getName();
    }
}
