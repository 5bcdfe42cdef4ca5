package BraviBex;

import java.util.ArrayList;
import java.util.List;

/**
 * What a script's rsb:info declares: its columns (attr), its inputs and its outputs, and the script
 * element itself, which ExecutionContext walks.
 */
public class StatementInfo {
    public String name;
    public org.w3c.dom.Element script;
    public final List<ColumnMetadata> columns = new ArrayList<ColumnMetadata>();
    public final List<ColumnMetadata> inputs = new ArrayList<ColumnMetadata>();
    public final List<ColumnMetadata> outputs = new ArrayList<ColumnMetadata>();

    /** The column of that name, compared without case; null when there is none. */
    public ColumnMetadata getColumn(String columnName) {
        for (ColumnMetadata column : columns) {
            if (column.getName().equalsIgnoreCase(columnName)) {
                return column;
            }
        }
        return null;
    }
}
