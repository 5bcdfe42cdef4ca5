/*
 * Pairs a field list with a parallel array of values, so a reader gets a column's metadata and its
 * value through the same zero-based index; the binary flag only records which protocol form the
 * row travels in.
 */
package BraviBex;

/**
 * One row of values over its fields, sent as text or binary protocol.
 */
public class ResultRow {
    private final FieldList fields;
    private final Object[] values;
    private final boolean binary;

    public ResultRow(FieldList fields, Object[] values, boolean binary) {
        this.fields = fields;
        this.values = values;
        this.binary = binary;
    }

    public boolean isBinary() {
        return binary;
    }

    public int getColumnCount() {
        return fields.size();
    }

    public FieldInfo getField(int i) {
        return fields.get(i);
    }

    public Object getValue(int i) {
        return values[i];
    }

    /**
     * The packet type is not consulted here: a null value stays null and any other value becomes
     * its String.valueOf text, e.g. an Integer 7 gives "7".
     */
    public String getString(int packetType, int i) {
        return values[i] == null ? null : String.valueOf(values[i]);
    }
}
