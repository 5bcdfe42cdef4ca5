package BraviBex;

/**
 * The tables known apart from the schema's: DUAL, and linked servers (none is ever registered).
 */
final class TableCatalog {
    private static final TableEntryMap dualTables = new TableEntryMap();
    private static final TableEntryMap linkedServers = new TableEntryMap();

    static {
        dualTables.register(new TableEntry(null, null, "DUAL"));
    }

    /** A query without FROM ("") reads DUAL too. */
    static boolean isDualTable(String catalog, String schema, String table) {
        return "".equals(table) || dualTables.lookup(new TableName(catalog, schema, table)) != null;
    }

    static boolean isLinkedServer(String catalog, String schema, String name) {
        return linkedServers.lookup(new TableName(catalog, schema, name)) != null;
    }
}
