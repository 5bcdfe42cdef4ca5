package cdata.jdbc.hdfs;

import BraviBex.BaseStatement;
import BraviBex.DriverUtils;
import BraviBex.SessionProperties;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

/**
 * The one statement class: serves createStatement (SQL text), prepareStatement (SQL text with ?
 * parameters) and prepareCall (a procedure call). Parameters travel as SQL literal text; streams
 * travel as objects.
 */
public class HDFSStatement implements CallableStatement {
  private final HDFSConnection connection;
  private final SessionProperties session;
  private final int commandType;
  private final BaseStatement prepared;
  private String[] params = new String[0];
  private Object[] paramObjects = new Object[0];
  private ResultSet[] results = new ResultSet[0];
  private int current;
  private boolean closed;

  HDFSStatement(HDFSConnection connection, SessionProperties session, int commandType, String sql) throws SQLException {
    this.connection = connection;
    this.session = session;
    this.commandType = commandType;
    this.prepared = sql == null ? null : create(sql);
  }

  private BaseStatement create(String sql) throws SQLException {
    try {
      return session.newStatementFactory().createStatement(session, commandType, sql);
    } catch (Exception ex) {
      throw wrap(ex);
    }
  }

  private static SQLException wrap(Exception ex) {
    if (ex instanceof SQLException) {
      return (SQLException) ex;
    }
    SQLException e = DriverUtils.createException(ex.getMessage());
    e.initCause(ex);
    return e;
  }

  private static SQLException unsupported() {
    return new SQLFeatureNotSupportedException("This operation is not supported by the driver.");
  }

  private boolean run(BaseStatement statement) throws SQLException {
    if (closed || connection.isClosed()) {
      throw new SQLException("The statement is closed.");
    }
    try {
      statement.parameterObjects = paramObjects;
      results = statement.execute(params);
    } catch (Exception ex) {
      throw wrap(ex);
    }
    current = 0;
    return results.length > 0;
  }

  private void bind(int index, String text, Object object) throws SQLException {
    if (index < 1) {
      throw new SQLException("Invalid parameter index " + index + ".");
    }
    if (index > params.length) {
      params = Arrays.copyOf(params, index);
      paramObjects = Arrays.copyOf(paramObjects, index);
    }
    params[index - 1] = text;
    paramObjects[index - 1] = object;
  }

  @Override public boolean execute(String sql) throws SQLException { return run(create(sql)); }
  @Override public ResultSet executeQuery(String sql) throws SQLException { execute(sql); return getResultSet(); }
  @Override public int executeUpdate(String sql) throws SQLException { execute(sql); return 0; }
  @Override public boolean execute() throws SQLException { return run(prepared); }
  @Override public ResultSet executeQuery() throws SQLException { execute(); return getResultSet(); }
  @Override public int executeUpdate() throws SQLException { execute(); return 0; }
  @Override public ResultSet getResultSet() throws SQLException { return current < results.length ? results[current] : null; }
  @Override public boolean getMoreResults() throws SQLException { return ++current < results.length; }
  @Override public int getUpdateCount() throws SQLException { return -1; }
  @Override public void close() throws SQLException { closed = true; }
  @Override public boolean isClosed() throws SQLException { return closed; }
  @Override public Connection getConnection() throws SQLException { return connection; }
  @Override public SQLWarning getWarnings() throws SQLException { return null; }
  @Override public void clearWarnings() throws SQLException { }
  @Override public <T> T unwrap(Class<T> iface) throws SQLException { if (isWrapperFor(iface)) return iface.cast(this); throw unsupported(); }
  @Override public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
  @Override public void setString(int index, String value) throws SQLException { bind(index, value == null ? null : "'" + value + "'", null); }
  @Override public void setInt(int index, int value) throws SQLException { bind(index, String.valueOf(value), null); }
  @Override public void setLong(int index, long value) throws SQLException { bind(index, String.valueOf(value), null); }
  @Override public void setDouble(int index, double value) throws SQLException { bind(index, String.valueOf(value), null); }
  @Override public void setBoolean(int index, boolean value) throws SQLException { bind(index, String.valueOf(value), null); }
  @Override public void setNull(int index, int sqlType) throws SQLException { bind(index, null, null); }
  @Override public void setBinaryStream(int index, InputStream stream) throws SQLException { bind(index, null, stream); }
  @Override public void clearParameters() throws SQLException { params = new String[0]; paramObjects = new Object[0]; }
  @Override public void setObject(int index, Object value) throws SQLException {
    if (value == null || value instanceof Number || value instanceof Boolean) {
      bind(index, value == null ? null : value.toString(), null);
    } else if (value instanceof String || value instanceof java.util.Date) {
      setString(index, value.toString());
    } else {
      bind(index, null, value);
    }
  }

  @Override public <T> T getObject(String a0, Class<T> a1) throws SQLException { throw unsupported(); }
  @Override public <T> T getObject(int a0, Class<T> a1) throws SQLException { throw unsupported(); }
  @Override public Array getArray(String a0) throws SQLException { throw unsupported(); }
  @Override public Array getArray(int a0) throws SQLException { throw unsupported(); }
  @Override public Blob getBlob(String a0) throws SQLException { throw unsupported(); }
  @Override public Blob getBlob(int a0) throws SQLException { throw unsupported(); }
  @Override public Clob getClob(String a0) throws SQLException { throw unsupported(); }
  @Override public Clob getClob(int a0) throws SQLException { throw unsupported(); }
  @Override public Date getDate(String a0) throws SQLException { throw unsupported(); }
  @Override public Date getDate(String a0, Calendar a1) throws SQLException { throw unsupported(); }
  @Override public Date getDate(int a0) throws SQLException { throw unsupported(); }
  @Override public Date getDate(int a0, Calendar a1) throws SQLException { throw unsupported(); }
  @Override public NClob getNClob(String a0) throws SQLException { throw unsupported(); }
  @Override public NClob getNClob(int a0) throws SQLException { throw unsupported(); }
  @Override public Object getObject(String a0) throws SQLException { throw unsupported(); }
  @Override public Object getObject(String a0, Map<String, Class<?>> a1) throws SQLException { throw unsupported(); }
  @Override public Object getObject(int a0) throws SQLException { throw unsupported(); }
  @Override public Object getObject(int a0, Map<String, Class<?>> a1) throws SQLException { throw unsupported(); }
  @Override public ParameterMetaData getParameterMetaData() throws SQLException { throw unsupported(); }
  @Override public Reader getCharacterStream(String a0) throws SQLException { throw unsupported(); }
  @Override public Reader getCharacterStream(int a0) throws SQLException { throw unsupported(); }
  @Override public Reader getNCharacterStream(String a0) throws SQLException { throw unsupported(); }
  @Override public Reader getNCharacterStream(int a0) throws SQLException { throw unsupported(); }
  @Override public Ref getRef(String a0) throws SQLException { throw unsupported(); }
  @Override public Ref getRef(int a0) throws SQLException { throw unsupported(); }
  @Override public ResultSet getGeneratedKeys() throws SQLException { throw unsupported(); }
  @Override public ResultSetMetaData getMetaData() throws SQLException { throw unsupported(); }
  @Override public RowId getRowId(String a0) throws SQLException { throw unsupported(); }
  @Override public RowId getRowId(int a0) throws SQLException { throw unsupported(); }
  @Override public SQLXML getSQLXML(String a0) throws SQLException { throw unsupported(); }
  @Override public SQLXML getSQLXML(int a0) throws SQLException { throw unsupported(); }
  @Override public String getNString(String a0) throws SQLException { throw unsupported(); }
  @Override public String getNString(int a0) throws SQLException { throw unsupported(); }
  @Override public String getString(String a0) throws SQLException { throw unsupported(); }
  @Override public String getString(int a0) throws SQLException { throw unsupported(); }
  @Override public Time getTime(String a0) throws SQLException { throw unsupported(); }
  @Override public Time getTime(String a0, Calendar a1) throws SQLException { throw unsupported(); }
  @Override public Time getTime(int a0) throws SQLException { throw unsupported(); }
  @Override public Time getTime(int a0, Calendar a1) throws SQLException { throw unsupported(); }
  @Override public Timestamp getTimestamp(String a0) throws SQLException { throw unsupported(); }
  @Override public Timestamp getTimestamp(String a0, Calendar a1) throws SQLException { throw unsupported(); }
  @Override public Timestamp getTimestamp(int a0) throws SQLException { throw unsupported(); }
  @Override public Timestamp getTimestamp(int a0, Calendar a1) throws SQLException { throw unsupported(); }
  @Override public URL getURL(String a0) throws SQLException { throw unsupported(); }
  @Override public URL getURL(int a0) throws SQLException { throw unsupported(); }
  @Override public boolean execute(String a0, String[] a1) throws SQLException { throw unsupported(); }
  @Override public boolean execute(String a0, int a1) throws SQLException { throw unsupported(); }
  @Override public boolean execute(String a0, int[] a1) throws SQLException { throw unsupported(); }
  @Override public boolean getBoolean(String a0) throws SQLException { throw unsupported(); }
  @Override public boolean getBoolean(int a0) throws SQLException { throw unsupported(); }
  @Override public boolean getMoreResults(int a0) throws SQLException { throw unsupported(); }
  @Override public boolean isCloseOnCompletion() throws SQLException { throw unsupported(); }
  @Override public boolean isPoolable() throws SQLException { throw unsupported(); }
  @Override public boolean wasNull() throws SQLException { throw unsupported(); }
  @Override public byte getByte(String a0) throws SQLException { throw unsupported(); }
  @Override public byte getByte(int a0) throws SQLException { throw unsupported(); }
  @Override public byte[] getBytes(String a0) throws SQLException { throw unsupported(); }
  @Override public byte[] getBytes(int a0) throws SQLException { throw unsupported(); }
  @Override public double getDouble(String a0) throws SQLException { throw unsupported(); }
  @Override public double getDouble(int a0) throws SQLException { throw unsupported(); }
  @Override public float getFloat(String a0) throws SQLException { throw unsupported(); }
  @Override public float getFloat(int a0) throws SQLException { throw unsupported(); }
  @Override public int executeUpdate(String a0, String[] a1) throws SQLException { throw unsupported(); }
  @Override public int executeUpdate(String a0, int a1) throws SQLException { throw unsupported(); }
  @Override public int executeUpdate(String a0, int[] a1) throws SQLException { throw unsupported(); }
  @Override public int getFetchDirection() throws SQLException { throw unsupported(); }
  @Override public int getFetchSize() throws SQLException { throw unsupported(); }
  @Override public int getInt(String a0) throws SQLException { throw unsupported(); }
  @Override public int getInt(int a0) throws SQLException { throw unsupported(); }
  @Override public int getMaxFieldSize() throws SQLException { throw unsupported(); }
  @Override public int getMaxRows() throws SQLException { throw unsupported(); }
  @Override public int getQueryTimeout() throws SQLException { throw unsupported(); }
  @Override public int getResultSetConcurrency() throws SQLException { throw unsupported(); }
  @Override public int getResultSetHoldability() throws SQLException { throw unsupported(); }
  @Override public int getResultSetType() throws SQLException { throw unsupported(); }
  @Override public int[] executeBatch() throws SQLException { throw unsupported(); }
  @Override public java.math.BigDecimal getBigDecimal(String a0) throws SQLException { throw unsupported(); }
  @Override public java.math.BigDecimal getBigDecimal(int a0) throws SQLException { throw unsupported(); }
  @Override public java.math.BigDecimal getBigDecimal(int a0, int a1) throws SQLException { throw unsupported(); }
  @Override public long getLong(String a0) throws SQLException { throw unsupported(); }
  @Override public long getLong(int a0) throws SQLException { throw unsupported(); }
  @Override public short getShort(String a0) throws SQLException { throw unsupported(); }
  @Override public short getShort(int a0) throws SQLException { throw unsupported(); }
  @Override public void addBatch() throws SQLException { throw unsupported(); }
  @Override public void addBatch(String a0) throws SQLException { throw unsupported(); }
  @Override public void cancel() throws SQLException { throw unsupported(); }
  @Override public void clearBatch() throws SQLException { throw unsupported(); }
  @Override public void closeOnCompletion() throws SQLException { throw unsupported(); }
  @Override public void registerOutParameter(String a0, int a1) throws SQLException { throw unsupported(); }
  @Override public void registerOutParameter(String a0, int a1, String a2) throws SQLException { throw unsupported(); }
  @Override public void registerOutParameter(String a0, int a1, int a2) throws SQLException { throw unsupported(); }
  @Override public void registerOutParameter(int a0, int a1) throws SQLException { throw unsupported(); }
  @Override public void registerOutParameter(int a0, int a1, String a2) throws SQLException { throw unsupported(); }
  @Override public void registerOutParameter(int a0, int a1, int a2) throws SQLException { throw unsupported(); }
  @Override public void setArray(int a0, Array a1) throws SQLException { throw unsupported(); }
  @Override public void setAsciiStream(String a0, InputStream a1) throws SQLException { throw unsupported(); }
  @Override public void setAsciiStream(String a0, InputStream a1, int a2) throws SQLException { throw unsupported(); }
  @Override public void setAsciiStream(String a0, InputStream a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setAsciiStream(int a0, InputStream a1) throws SQLException { throw unsupported(); }
  @Override public void setAsciiStream(int a0, InputStream a1, int a2) throws SQLException { throw unsupported(); }
  @Override public void setAsciiStream(int a0, InputStream a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setBigDecimal(String a0, java.math.BigDecimal a1) throws SQLException { throw unsupported(); }
  @Override public void setBigDecimal(int a0, java.math.BigDecimal a1) throws SQLException { throw unsupported(); }
  @Override public void setBinaryStream(String a0, InputStream a1) throws SQLException { throw unsupported(); }
  @Override public void setBinaryStream(String a0, InputStream a1, int a2) throws SQLException { throw unsupported(); }
  @Override public void setBinaryStream(String a0, InputStream a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setBinaryStream(int a0, InputStream a1, int a2) throws SQLException { throw unsupported(); }
  @Override public void setBinaryStream(int a0, InputStream a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setBlob(String a0, Blob a1) throws SQLException { throw unsupported(); }
  @Override public void setBlob(String a0, InputStream a1) throws SQLException { throw unsupported(); }
  @Override public void setBlob(String a0, InputStream a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setBlob(int a0, Blob a1) throws SQLException { throw unsupported(); }
  @Override public void setBlob(int a0, InputStream a1) throws SQLException { throw unsupported(); }
  @Override public void setBlob(int a0, InputStream a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setBoolean(String a0, boolean a1) throws SQLException { throw unsupported(); }
  @Override public void setByte(String a0, byte a1) throws SQLException { throw unsupported(); }
  @Override public void setByte(int a0, byte a1) throws SQLException { throw unsupported(); }
  @Override public void setBytes(String a0, byte[] a1) throws SQLException { throw unsupported(); }
  @Override public void setBytes(int a0, byte[] a1) throws SQLException { throw unsupported(); }
  @Override public void setCharacterStream(String a0, Reader a1) throws SQLException { throw unsupported(); }
  @Override public void setCharacterStream(String a0, Reader a1, int a2) throws SQLException { throw unsupported(); }
  @Override public void setCharacterStream(String a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setCharacterStream(int a0, Reader a1) throws SQLException { throw unsupported(); }
  @Override public void setCharacterStream(int a0, Reader a1, int a2) throws SQLException { throw unsupported(); }
  @Override public void setCharacterStream(int a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setClob(String a0, Clob a1) throws SQLException { throw unsupported(); }
  @Override public void setClob(String a0, Reader a1) throws SQLException { throw unsupported(); }
  @Override public void setClob(String a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setClob(int a0, Clob a1) throws SQLException { throw unsupported(); }
  @Override public void setClob(int a0, Reader a1) throws SQLException { throw unsupported(); }
  @Override public void setClob(int a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setCursorName(String a0) throws SQLException { throw unsupported(); }
  @Override public void setDate(String a0, Date a1) throws SQLException { throw unsupported(); }
  @Override public void setDate(String a0, Date a1, Calendar a2) throws SQLException { throw unsupported(); }
  @Override public void setDate(int a0, Date a1) throws SQLException { throw unsupported(); }
  @Override public void setDate(int a0, Date a1, Calendar a2) throws SQLException { throw unsupported(); }
  @Override public void setDouble(String a0, double a1) throws SQLException { throw unsupported(); }
  @Override public void setEscapeProcessing(boolean a0) throws SQLException { throw unsupported(); }
  @Override public void setFetchDirection(int a0) throws SQLException { throw unsupported(); }
  @Override public void setFetchSize(int a0) throws SQLException { throw unsupported(); }
  @Override public void setFloat(String a0, float a1) throws SQLException { throw unsupported(); }
  @Override public void setFloat(int a0, float a1) throws SQLException { throw unsupported(); }
  @Override public void setInt(String a0, int a1) throws SQLException { throw unsupported(); }
  @Override public void setLong(String a0, long a1) throws SQLException { throw unsupported(); }
  @Override public void setMaxFieldSize(int a0) throws SQLException { throw unsupported(); }
  @Override public void setMaxRows(int a0) throws SQLException { throw unsupported(); }
  @Override public void setNCharacterStream(String a0, Reader a1) throws SQLException { throw unsupported(); }
  @Override public void setNCharacterStream(String a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setNCharacterStream(int a0, Reader a1) throws SQLException { throw unsupported(); }
  @Override public void setNCharacterStream(int a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setNClob(String a0, NClob a1) throws SQLException { throw unsupported(); }
  @Override public void setNClob(String a0, Reader a1) throws SQLException { throw unsupported(); }
  @Override public void setNClob(String a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setNClob(int a0, NClob a1) throws SQLException { throw unsupported(); }
  @Override public void setNClob(int a0, Reader a1) throws SQLException { throw unsupported(); }
  @Override public void setNClob(int a0, Reader a1, long a2) throws SQLException { throw unsupported(); }
  @Override public void setNString(String a0, String a1) throws SQLException { throw unsupported(); }
  @Override public void setNString(int a0, String a1) throws SQLException { throw unsupported(); }
  @Override public void setNull(String a0, int a1) throws SQLException { throw unsupported(); }
  @Override public void setNull(String a0, int a1, String a2) throws SQLException { throw unsupported(); }
  @Override public void setNull(int a0, int a1, String a2) throws SQLException { throw unsupported(); }
  @Override public void setObject(String a0, Object a1) throws SQLException { throw unsupported(); }
  @Override public void setObject(String a0, Object a1, int a2) throws SQLException { throw unsupported(); }
  @Override public void setObject(String a0, Object a1, int a2, int a3) throws SQLException { throw unsupported(); }
  @Override public void setObject(int a0, Object a1, int a2) throws SQLException { throw unsupported(); }
  @Override public void setObject(int a0, Object a1, int a2, int a3) throws SQLException { throw unsupported(); }
  @Override public void setPoolable(boolean a0) throws SQLException { throw unsupported(); }
  @Override public void setQueryTimeout(int a0) throws SQLException { throw unsupported(); }
  @Override public void setRef(int a0, Ref a1) throws SQLException { throw unsupported(); }
  @Override public void setRowId(String a0, RowId a1) throws SQLException { throw unsupported(); }
  @Override public void setRowId(int a0, RowId a1) throws SQLException { throw unsupported(); }
  @Override public void setSQLXML(String a0, SQLXML a1) throws SQLException { throw unsupported(); }
  @Override public void setSQLXML(int a0, SQLXML a1) throws SQLException { throw unsupported(); }
  @Override public void setShort(String a0, short a1) throws SQLException { throw unsupported(); }
  @Override public void setShort(int a0, short a1) throws SQLException { throw unsupported(); }
  @Override public void setString(String a0, String a1) throws SQLException { throw unsupported(); }
  @Override public void setTime(String a0, Time a1) throws SQLException { throw unsupported(); }
  @Override public void setTime(String a0, Time a1, Calendar a2) throws SQLException { throw unsupported(); }
  @Override public void setTime(int a0, Time a1) throws SQLException { throw unsupported(); }
  @Override public void setTime(int a0, Time a1, Calendar a2) throws SQLException { throw unsupported(); }
  @Override public void setTimestamp(String a0, Timestamp a1) throws SQLException { throw unsupported(); }
  @Override public void setTimestamp(String a0, Timestamp a1, Calendar a2) throws SQLException { throw unsupported(); }
  @Override public void setTimestamp(int a0, Timestamp a1) throws SQLException { throw unsupported(); }
  @Override public void setTimestamp(int a0, Timestamp a1, Calendar a2) throws SQLException { throw unsupported(); }
  @Override public void setURL(String a0, URL a1) throws SQLException { throw unsupported(); }
  @Override public void setURL(int a0, URL a1) throws SQLException { throw unsupported(); }
  @Override public void setUnicodeStream(int a0, InputStream a1, int a2) throws SQLException { throw unsupported(); }
}
