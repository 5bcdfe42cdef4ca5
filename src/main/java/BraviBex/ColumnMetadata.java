package BraviBex;

import java.sql.Types;
import java.util.Hashtable;

/**
 * A column, input or output of a script, read from its rsb:info: the name, the SQL type taken
 * from xs:type, and every other attribute as written.
 */
public class ColumnMetadata {
    private final String name;
    private final Hashtable<String, String> properties;

    public ColumnMetadata(String name, Hashtable<String, String> properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    /** The java.sql.Types code of the column's xs:type (string when absent). */
    public int getDataType() {
        String type = StringUtils.ifEmpty(getProperty("xs:type"), "string").toLowerCase();
        switch (type) {
            case "long": return Types.BIGINT;
            case "integer": case "int": return Types.INTEGER;
            case "boolean": case "bool": return Types.BOOLEAN;
            case "datetime": return Types.TIMESTAMP;
            case "date": return Types.DATE;
            case "double": return Types.DOUBLE;
            default: return Types.VARCHAR;
        }
    }

    public String getProperty(String key) {
        return properties.get(key.toLowerCase());
    }

    public boolean isFilterable() {
        return StringUtils.toBoolean(getProperty("other:filterable"), false);
    }
}
