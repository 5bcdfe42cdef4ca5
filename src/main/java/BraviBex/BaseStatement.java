package BraviBex;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

/**
 * A statement ready to run on a session. A kind of statement the driver does not run keeps the
 * default execute, which refuses it.
 */
public class BaseStatement {
    protected ConnectionHolder connection;
    public ParsedStatement parsedStatement;
    public int commandType;
    protected int state;
    /** Objects bound to parameters that have no text form (streams), by parameter index from 0. */
    public Object[] parameterObjects;

    public void setConnection(ConnectionHolder connection) {
        this.connection = connection;
    }

    public void setParsedStatement(ParsedStatement parsedStatement) {
        this.parsedStatement = parsedStatement;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFlags() {
        return 0;
    }

    public void initialize() throws Exception {
    }

    /** Runs the statement with the parameters given as SQL literal text; one result per statement run. */
    public ResultSet[] execute(String[] params) throws Exception {
        throw Messages.create("CDataStatement", "The SQL statement '{0}' is not supported.", new Object[] { parsedStatement.getSql() });
    }

    /** The typed value of a script's text value, by the column's type. */
    private static Object toValue(ColumnMetadata column, String text) {
        if (text == null) {
            return null;
        }
        switch (column.getDataType()) {
            case Types.BIGINT: return Long.valueOf(text);
            case Types.INTEGER: {
                // a value past an int (a size over 2 GiB) comes back whole, as a long
                long n = Long.parseLong(text);
                return n == (int) n ? (Object) Integer.valueOf((int) n) : Long.valueOf(n);
            }
            case Types.BOOLEAN: return Boolean.valueOf(text);
            case Types.TIMESTAMP:
                return text.matches("-?\\d+") ? new Timestamp(Long.parseLong(text)) : Timestamp.valueOf(text);
            default: return text;
        }
    }

    /** A script's row as the typed values of the given columns, in their order. */
    protected static Object[] toRow(List<ColumnMetadata> columns, TableRef ref) {
        Object[] row = new Object[columns.size()];
        for (int i = 0; i < row.length; i++) {
            row[i] = toValue(columns.get(i), ref.get(columns.get(i).getName()));
        }
        return row;
    }

    /** Builds a result set of a script's columns holding the rows in order. */
    protected static ResultSet toResultSet(List<ColumnMetadata> columns, List<Object[]> rows) throws Exception {
        List<String> names = new ArrayList<String>();
        List<Integer> types = new ArrayList<Integer>();
        for (ColumnMetadata column : columns) {
            names.add(column.getName());
            types.add(column.getDataType());
        }
        return toResultSet(names, types, rows);
    }

    /** Builds a result set of the given columns (names and java.sql.Types) holding the rows in order. */
    protected static ResultSet toResultSet(List<String> names, List<Integer> types, List<Object[]> rows) throws Exception {
        CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
        if (names.isEmpty()) {
            // a script that declares no columns gives an empty result; metadata never given a
            // column count (setColumnCount refuses 0) reports no columns
            rs.setMetaData(new RowSetMetaDataImpl());
            return rs;
        }
        RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
        meta.setColumnCount(names.size());
        for (int i = 0; i < names.size(); i++) {
            meta.setColumnName(i + 1, names.get(i));
            meta.setColumnLabel(i + 1, names.get(i));
            meta.setColumnType(i + 1, types.get(i));
            meta.setNullable(i + 1, java.sql.ResultSetMetaData.columnNullable);
        }
        rs.setMetaData(meta);
        for (Object[] row : rows) {
            // without last() each insert lands before the previous row and the rows come out reversed
            rs.last();
            rs.moveToInsertRow();
            for (int i = 0; i < row.length; i++) {
                rs.updateObject(i + 1, row[i]);
            }
            rs.insertRow();
            rs.moveToCurrentRow();
        }
        rs.beforeFirst();
        return rs;
    }
}
