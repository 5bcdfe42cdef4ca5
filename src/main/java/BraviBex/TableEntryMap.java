/*
 * Holds table entries keyed case-insensitively by schema and table name; a null lookup returns
 * null, and a null registration is ignored.
 */
package BraviBex;

import java.util.Hashtable;

public class TableEntryMap extends Hashtable<String, TableEntry> {
    private static String keyOf(TableName tableName) {
        // For example, schema Sales with table Orders gives the key sales->orders.
        return (tableName.getSchemaName() + "->" + tableName.getTableName())
             .toLowerCase();
    }

    public TableEntry lookup(TableName tableName) {
        if (tableName == null)
            return null;

        return get(keyOf(tableName));
    }

    public void register(TableEntry entry) {
        if (entry == null)
            return;

        put(keyOf(entry), entry);
    }
}
