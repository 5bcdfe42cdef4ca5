package BraviBex;

import cdata.jdbc.hdfs.HDFSDriver;
import java.sql.DriverPropertyInfo;
import java.util.Arrays;
import java.util.Properties;

/**
 * The property tables by name: the driver's own, "hdfs", first, then the contexts the driver
 * reports for. Their rows are the driver's own lists: its documented properties (visible) and the
 * extra names it accepts (not visible).
 */
public class PropertyTables {
    public static final String[] NAMES = { "hdfs", "sync", "cloudhub", "enterprisehub" };

    /** The table of that name; an unknown name gives no rows. */
    public static PropertyCursor open(String name) {
        PropertyCursor cursor = new PropertyCursor();
        if (name == null || !Arrays.asList(NAMES).contains(name.toLowerCase())) {
            return cursor;
        }
        try {
            for (DriverPropertyInfo info : new HDFSDriver().getPropertyInfo("jdbc:hdfs:", new Properties())) {
                String[] row = new String[18];
                Arrays.fill(row, "");
                row[0] = info.name.trim();
                row[3] = info.value;
                row[4] = info.choices == null ? "" : String.join(",", info.choices);
                row[5] = info.description;
                row[6] = String.valueOf(info.required);
                cursor.addRow(row, true);
            }
            for (String extra : HDFSDriver.getExtraPropertyNames()) {
                String[] row = new String[18];
                Arrays.fill(row, "");
                row[0] = extra;
                cursor.addRow(row, false);
            }
        } catch (java.sql.SQLException ex) {
            throw new IllegalStateException(ex);
        }
        return cursor;
    }
}
