package BraviBex;

/**
 * catalog.schema.name, the qualifiers optional.
 */
public class QualifiedName {
    private final String catalog;
    private final String schema;
    private final String name;

    public QualifiedName(String catalog, String schema, String name) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    /** The outermost name; names here are not chained, so a name is its own root. */
    public QualifiedName getRoot() {
        return this;
    }
}
