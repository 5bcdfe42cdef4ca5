/*
 * An immutable description of one result column: names, type code, charset number, maximum length,
 * flags and decimals. The Org getters return the same table and column names as the plain getters,
 * because only one name of each is stored.
 */
package BraviBex;

/**
 * A column as a MySQL column definition packet describes it.
 */
public class FieldInfo {
    private final String tableName;
    private final String columnName;
    /**
     * The type, charset number and flags are kept as the numeric codes they were given, with no
     * checking or mapping.
     */
    private final int type;
    private final int charsetNumber;
    private final int maxLength;
    private final int flags;
    private final int decimals;

    public FieldInfo(String tableName, String columnName, int type, int charsetNumber, int maxLength, int flags,
                     int decimals) {
        this.tableName = tableName;
        this.columnName = columnName;
        this.type = type;
        this.charsetNumber = charsetNumber;
        this.maxLength = maxLength;
        this.flags = flags;
        this.decimals = decimals;
    }

    public String getTableName() {
        return tableName;
    }

    public String getOrgTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getOrgColumnName() {
        return columnName;
    }

    public int getType() {
        return type;
    }

    public int getCharsetNumber() {
        return charsetNumber;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getFlags() {
        return flags;
    }

    public int getDecimals() {
        return decimals;
    }
}
