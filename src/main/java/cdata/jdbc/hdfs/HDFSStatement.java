/*
 * Implements the JDBC statement interfaces on top of the shared parser: SQL text goes to the
 * session's statement factory, which returns a BaseStatement that is then run with the bound
 * parameters. A statement built with SQL parses it once and reuses it on every no-argument
 * execute. The execute(String) family parses fresh text on each call but still sends whatever
 * parameters are bound. Positional setters fill two parallel arrays that stay bound across
 * executions until clearParameters, and run hands both to the parsed statement. Each run replaces
 * the list of result sets, which getResultSet and getMoreResults then walk by index; every
 * named-parameter and out-parameter member throws SQLFeatureNotSupportedException.
 */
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
  /**
   * Owning connection; run refuses to execute once either this statement or this connection is
   * closed, and getConnection hands it back.
   */
  private final HDFSConnection connection;
  /**
   * Session handed to the statement factory on every parse, for the prepared SQL and for each
   * execute(String) alike.
   */
  private final SessionProperties session;
  /**
   * Passed unchanged to the statement factory with each SQL text; this class never inspects it.
   */
  private final int commandType;
  /**
   * Parsed once in the constructor and reused by every no-argument execute; null when the
   * statement was made without SQL, and execute(String) never replaces it.
   */
  private final BaseStatement prepared;
  /**
   * Bound SQL text, where parameter n sits at slot n-1; a null slot means unset, set to SQL NULL,
   * or carried by paramObjects instead.
   */
  private String[] params = new String[0];
  /**
   * Parallel to params and always the same length, since bind grows both together; holds the
   * stream or other object for slots that have no text.
   */
  private Object[] paramObjects = new Object[0];
  /**
   * Result sets from the latest successful run; it starts empty, so getResultSet returns null
   * before any execute.
   */
  private ResultSet[] results = new ResultSet[0];
  /**
   * Index of the current entry in results; run resets it to 0 and getMoreResults moves it forward.
   */
  private int current;
  /**
   * Set only by close; run checks it together with the connection's own state.
   */
  private boolean closed;

  /**
   * Parses eagerly, so any failure from the factory is thrown by the constructor rather than by
   * the first execute; a null sql skips parsing and leaves prepared null.
   */
  HDFSStatement(HDFSConnection connection, SessionProperties session, int commandType, String sql) throws SQLException {
    this.connection = connection;
    this.session = session;
    this.commandType = commandType;
    this.prepared = sql == null ? null : create(sql);
  }

  private BaseStatement create(String sql) throws SQLException {
    try {
      // A new factory is requested on every parse and nothing is cached, so calling
      // execute(String) twice with the same text parses it twice.
      return session.newStatementFactory().createStatement(session, commandType, sql);
    } catch (Exception ex) {
      throw wrap(ex);
    }
  }

  /**
   * Turns any failure into an SQLException. An SQLException passes through as it is; anything else
   * becomes a driver exception with the original message and keeps the original as its cause, so
   * callers handle one checked type and can still reach the first stack trace.
   */
  private static SQLException wrap(Exception ex) {
    if (ex instanceof SQLException) {
      return (SQLException) ex;
    }
    SQLException e = DriverUtils.createException(ex.getMessage());
    e.initCause(ex);
    return e;
  }

  /**
   * Builds a new exception on each call for the caller to throw; because it is a subclass of
   * SQLException, callers can tell unsupported members apart from ordinary failures.
   */
  private static SQLException unsupported() {
    return new SQLFeatureNotSupportedException("This operation is not supported by the driver.");
  }

  /**
   * Shared path of every execute: it checks both closed states, hands the bound parameters to the
   * parsed statement, runs it and resets the result cursor. It returns true only when at least one
   * result set came back, so a statement that yields none reads as false.
   */
  private boolean run(BaseStatement statement) throws SQLException {
    if (closed || connection.isClosed()) {
      throw new SQLException("The statement is closed.");
    }
    try {
      // The array itself is handed over, not a copy, so the statement sees the objects bound here;
      // this must come before execute, which receives only the text array.
      statement.parameterObjects = paramObjects;
      results = statement.execute(params);
    } catch (Exception ex) {
      // If execute fails, results and current keep their values from the previous run, because the
      // assignment above and the reset below are never reached.
      throw wrap(ex);
    }
    current = 0;
    return results.length > 0;
  }

  /**
   * Stores one positional parameter, 1-based as in JDBC. Both arrays grow to the highest index
   * seen and never shrink. Each call overwrites both the text slot and the object slot, so binding
   * a stream after a string at one index replaces the string. Example: with nothing bound,
   * setInt(3, 5) leaves params as {null, null, "5"} and paramObjects as three nulls; a later
   * setInt(2, 1) fills slot 1 without resizing.
   */
  private void bind(int index, String text, Object object) throws SQLException {
    // Zero and negative indexes are refused before either array is touched.
    if (index < 1) {
      throw new SQLException("Invalid parameter index " + index + ".");
    }
    // Arrays.copyOf pads the new tail with nulls, so a gap left by a skipped index reads the same
    // as setNull.
    if (index > params.length) {
      params = Arrays.copyOf(params, index);
      paramObjects = Arrays.copyOf(paramObjects, index);
    }
    params[index - 1] = text;
    paramObjects[index - 1] = object;
  }

  /**
   * Parses the text on each call and runs it with whatever parameters are currently bound; the
   * prepared statement, if any, is left as it is.
   */
  @Override public boolean execute(String sql) throws SQLException { return run(create(sql)); }
  /**
   * Returns the first result set, or null when the run produced none.
   */
  @Override public ResultSet executeQuery(String sql) throws SQLException { execute(sql); return getResultSet(); }
  /**
   * Always reports 0 rows, whatever the statement did.
   */
  @Override public int executeUpdate(String sql) throws SQLException { execute(sql); return 0; }
  /**
   * Runs the statement parsed in the constructor with the current parameters; they stay bound
   * afterwards, so repeated calls reuse them.
   */
  @Override public boolean execute() throws SQLException { return run(prepared); }
  @Override public ResultSet executeQuery() throws SQLException { execute(); return getResultSet(); }
  @Override public int executeUpdate() throws SQLException { execute(); return 0; }
  /**
   * Returns null once the cursor has passed the last result, which is how a caller walking with
   * getMoreResults sees the end.
   */
  @Override public ResultSet getResultSet() throws SQLException { return current < results.length ? results[current] : null; }
  /**
   * Advances first, then tests. With two result sets, the first call moves to index 1 and returns
   * true, and the second moves to 2 and returns false; after that, getResultSet returns null.
   */
  @Override public boolean getMoreResults() throws SQLException { return ++current < results.length; }
  /**
   * Always -1, so together with getMoreResults returning false it tells a JDBC caller there are no
   * more results of either kind.
   */
  @Override public int getUpdateCount() throws SQLException { return -1; }
  /**
   * Only sets the flag; result sets already handed out are not touched here, and later executes
   * fail in run.
   */
  @Override public void close() throws SQLException { closed = true; }
  @Override public boolean isClosed() throws SQLException { return closed; }
  @Override public Connection getConnection() throws SQLException { return connection; }
  @Override public SQLWarning getWarnings() throws SQLException { return null; }
  @Override public void clearWarnings() throws SQLException { }
  /**
   * Casts to the requested interface when this object implements it; otherwise it throws the
   * unsupported-feature exception.
   */
  @Override public <T> T unwrap(Class<T> iface) throws SQLException { if (isWrapperFor(iface)) return iface.cast(this); throw unsupported(); }
  /**
   * True for this class and every interface it implements, such as CallableStatement,
   * PreparedStatement and Statement.
   */
  @Override public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
  /**
   * The text is wrapped in single quotes, so "abc" binds as 'abc'; a null string binds the same as
   * setNull.
   */
  @Override public void setString(int index, String value) throws SQLException { bind(index, value == null ? null : "'" + value + "'", null); }
  /**
   * The numeric and boolean setters bind the value's plain text form without quotes, so 42 binds
   * as 42 and true as true; setDouble uses Double.toString, so 1e10 binds as 1.0E10.
   */
  @Override public void setInt(int index, int value) throws SQLException { bind(index, String.valueOf(value), null); }
  @Override public void setLong(int index, long value) throws SQLException { bind(index, String.valueOf(value), null); }
  @Override public void setDouble(int index, double value) throws SQLException { bind(index, String.valueOf(value), null); }
  @Override public void setBoolean(int index, boolean value) throws SQLException { bind(index, String.valueOf(value), null); }
  /**
   * The sqlType is ignored; a slot with null text and no object stands for SQL NULL.
   */
  @Override public void setNull(int index, int sqlType) throws SQLException { bind(index, null, null); }
  /**
   * The stream is stored as the parameter object with null text and is not read here; only this
   * overload without a length works, and the length forms throw.
   */
  @Override public void setBinaryStream(int index, InputStream stream) throws SQLException { bind(index, null, stream); }
  /**
   * Resets both arrays to length 0; until this is called, every execute sends the values bound
   * last.
   */
  @Override public void clearParameters() throws SQLException { params = new String[0]; paramObjects = new Object[0]; }
  /**
   * Picks a form from the runtime type. Null, Number and Boolean bind their toString without
   * quotes. String and any java.util.Date, which includes java.sql.Date, Time and Timestamp, bind
   * quoted through setString. Anything else, such as a byte array, travels as an object with null
   * text. For example, Integer 7 binds as 7, and a java.sql.Date binds its yyyy-mm-dd text in
   * quotes.
   */
  @Override public void setObject(int index, Object value) throws SQLException {
    if (value == null || value instanceof Number || value instanceof Boolean) {
      bind(index, value == null ? null : value.toString(), null);
    } else if (value instanceof String || value instanceof java.util.Date) {
      setString(index, value.toString());
    } else {
      bind(index, null, value);
    }
  }

  /**
   * From here to the end every member throws; out-parameter getters cannot work anyway, because
   * registerOutParameter throws too.
   */
  @Override public <T> T getObject(String parameterName, Class<T> type) throws SQLException { throw unsupported(); }
  @Override public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { throw unsupported(); }
  @Override public Array getArray(String parameterName) throws SQLException { throw unsupported(); }
  @Override public Array getArray(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public Blob getBlob(String parameterName) throws SQLException { throw unsupported(); }
  @Override public Blob getBlob(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public Clob getClob(String parameterName) throws SQLException { throw unsupported(); }
  @Override public Clob getClob(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public Date getDate(String parameterName) throws SQLException { throw unsupported(); }
  @Override public Date getDate(String parameterName, Calendar cal) throws SQLException { throw unsupported(); }
  @Override public Date getDate(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public Date getDate(int parameterIndex, Calendar cal) throws SQLException { throw unsupported(); }
  @Override public NClob getNClob(String parameterName) throws SQLException { throw unsupported(); }
  @Override public NClob getNClob(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public Object getObject(String parameterName) throws SQLException { throw unsupported(); }
  @Override public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
  @Override public Object getObject(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
  /**
   * Neither parameter metadata nor result metadata is available from the statement; both
   * getParameterMetaData and getMetaData throw.
   */
  @Override public ParameterMetaData getParameterMetaData() throws SQLException { throw unsupported(); }
  @Override public Reader getCharacterStream(String parameterName) throws SQLException { throw unsupported(); }
  @Override public Reader getCharacterStream(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public Reader getNCharacterStream(String parameterName) throws SQLException { throw unsupported(); }
  @Override public Reader getNCharacterStream(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public Ref getRef(String parameterName) throws SQLException { throw unsupported(); }
  @Override public Ref getRef(int parameterIndex) throws SQLException { throw unsupported(); }
  /**
   * No generated keys are produced, and the execute overloads below that ask for them throw as
   * well.
   */
  @Override public ResultSet getGeneratedKeys() throws SQLException { throw unsupported(); }
  @Override public ResultSetMetaData getMetaData() throws SQLException { throw unsupported(); }
  @Override public RowId getRowId(String parameterName) throws SQLException { throw unsupported(); }
  @Override public RowId getRowId(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public SQLXML getSQLXML(String parameterName) throws SQLException { throw unsupported(); }
  @Override public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public String getNString(String parameterName) throws SQLException { throw unsupported(); }
  @Override public String getNString(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public String getString(String parameterName) throws SQLException { throw unsupported(); }
  @Override public String getString(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public Time getTime(String parameterName) throws SQLException { throw unsupported(); }
  @Override public Time getTime(String parameterName, Calendar cal) throws SQLException { throw unsupported(); }
  @Override public Time getTime(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public Time getTime(int parameterIndex, Calendar cal) throws SQLException { throw unsupported(); }
  @Override public Timestamp getTimestamp(String parameterName) throws SQLException { throw unsupported(); }
  @Override public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException { throw unsupported(); }
  @Override public Timestamp getTimestamp(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException { throw unsupported(); }
  @Override public URL getURL(String parameterName) throws SQLException { throw unsupported(); }
  @Override public URL getURL(int parameterIndex) throws SQLException { throw unsupported(); }
  /**
   * The key-returning execute and executeUpdate forms throw rather than falling back to the plain
   * forms.
   */
  @Override public boolean execute(String sql, String[] columnNames) throws SQLException { throw unsupported(); }
  @Override public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { throw unsupported(); }
  @Override public boolean execute(String sql, int[] columnIndexes) throws SQLException { throw unsupported(); }
  @Override public boolean getBoolean(String parameterName) throws SQLException { throw unsupported(); }
  @Override public boolean getBoolean(int parameterIndex) throws SQLException { throw unsupported(); }
  /**
   * Only the no-argument getMoreResults works; this form, which takes a mode, throws.
   */
  @Override public boolean getMoreResults(int current) throws SQLException { throw unsupported(); }
  @Override public boolean isCloseOnCompletion() throws SQLException { throw unsupported(); }
  @Override public boolean isPoolable() throws SQLException { throw unsupported(); }
  @Override public boolean wasNull() throws SQLException { throw unsupported(); }
  @Override public byte getByte(String parameterName) throws SQLException { throw unsupported(); }
  @Override public byte getByte(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public byte[] getBytes(String parameterName) throws SQLException { throw unsupported(); }
  @Override public byte[] getBytes(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public double getDouble(String parameterName) throws SQLException { throw unsupported(); }
  @Override public double getDouble(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public float getFloat(String parameterName) throws SQLException { throw unsupported(); }
  @Override public float getFloat(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public int executeUpdate(String sql, String[] columnNames) throws SQLException { throw unsupported(); }
  @Override public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { throw unsupported(); }
  @Override public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { throw unsupported(); }
  /**
   * The fetch, row-limit, timeout and result-set property getters throw instead of returning
   * defaults, so a tool that probes them must catch SQLFeatureNotSupportedException.
   */
  @Override public int getFetchDirection() throws SQLException { throw unsupported(); }
  @Override public int getFetchSize() throws SQLException { throw unsupported(); }
  @Override public int getInt(String parameterName) throws SQLException { throw unsupported(); }
  @Override public int getInt(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public int getMaxFieldSize() throws SQLException { throw unsupported(); }
  @Override public int getMaxRows() throws SQLException { throw unsupported(); }
  @Override public int getQueryTimeout() throws SQLException { throw unsupported(); }
  @Override public int getResultSetConcurrency() throws SQLException { throw unsupported(); }
  @Override public int getResultSetHoldability() throws SQLException { throw unsupported(); }
  @Override public int getResultSetType() throws SQLException { throw unsupported(); }
  /**
   * Batching is not available: executeBatch here, and addBatch and clearBatch below, all throw.
   */
  @Override public int[] executeBatch() throws SQLException { throw unsupported(); }
  @Override public java.math.BigDecimal getBigDecimal(String parameterName) throws SQLException { throw unsupported(); }
  @Override public java.math.BigDecimal getBigDecimal(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public java.math.BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException { throw unsupported(); }
  @Override public long getLong(String parameterName) throws SQLException { throw unsupported(); }
  @Override public long getLong(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public short getShort(String parameterName) throws SQLException { throw unsupported(); }
  @Override public short getShort(int parameterIndex) throws SQLException { throw unsupported(); }
  @Override public void addBatch() throws SQLException { throw unsupported(); }
  @Override public void addBatch(String sql) throws SQLException { throw unsupported(); }
  /**
   * cancel throws, and this class offers no other way to stop a running execute.
   */
  @Override public void cancel() throws SQLException { throw unsupported(); }
  @Override public void clearBatch() throws SQLException { throw unsupported(); }
  @Override public void closeOnCompletion() throws SQLException { throw unsupported(); }
  /**
   * Out parameters cannot be registered by name or by index, so a procedure call made through this
   * class returns values only through getResultSet.
   */
  @Override public void registerOutParameter(String parameterName, int sqlType) throws SQLException { throw unsupported(); }
  @Override public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { throw unsupported(); }
  @Override public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { throw unsupported(); }
  @Override public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException { throw unsupported(); }
  @Override public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException { throw unsupported(); }
  @Override public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException { throw unsupported(); }
  /**
   * Of the setters, only the positional setString, setInt, setLong, setDouble, setBoolean,
   * setNull(int, int), setBinaryStream(int, InputStream) and setObject(int, Object) work; every
   * name-based setter and every other type or overload below throws.
   */
  @Override public void setArray(int parameterIndex, Array x) throws SQLException { throw unsupported(); }
  @Override public void setAsciiStream(String parameterName, InputStream x) throws SQLException { throw unsupported(); }
  @Override public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException { throw unsupported(); }
  @Override public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { throw unsupported(); }
  @Override public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException { throw unsupported(); }
  @Override public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
  @Override public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
  @Override public void setBigDecimal(String parameterName, java.math.BigDecimal x) throws SQLException { throw unsupported(); }
  /**
   * setBigDecimal throws, but setObject with a BigDecimal binds its toString without quotes,
   * because a BigDecimal is a Number.
   */
  @Override public void setBigDecimal(int parameterIndex, java.math.BigDecimal x) throws SQLException { throw unsupported(); }
  @Override public void setBinaryStream(String parameterName, InputStream x) throws SQLException { throw unsupported(); }
  @Override public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException { throw unsupported(); }
  @Override public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { throw unsupported(); }
  @Override public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
  @Override public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
  @Override public void setBlob(String parameterName, Blob x) throws SQLException { throw unsupported(); }
  @Override public void setBlob(String parameterName, InputStream inputStream) throws SQLException { throw unsupported(); }
  @Override public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException { throw unsupported(); }
  @Override public void setBlob(int parameterIndex, Blob x) throws SQLException { throw unsupported(); }
  @Override public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException { throw unsupported(); }
  @Override public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw unsupported(); }
  @Override public void setBoolean(String parameterName, boolean x) throws SQLException { throw unsupported(); }
  @Override public void setByte(String parameterName, byte x) throws SQLException { throw unsupported(); }
  @Override public void setByte(int parameterIndex, byte x) throws SQLException { throw unsupported(); }
  @Override public void setBytes(String parameterName, byte[] x) throws SQLException { throw unsupported(); }
  /**
   * setBytes throws; setObject with a byte array stores the array as a parameter object with null
   * text.
   */
  @Override public void setBytes(int parameterIndex, byte[] x) throws SQLException { throw unsupported(); }
  @Override public void setCharacterStream(String parameterName, Reader reader) throws SQLException { throw unsupported(); }
  @Override public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException { throw unsupported(); }
  @Override public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException { throw unsupported(); }
  @Override public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException { throw unsupported(); }
  @Override public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException { throw unsupported(); }
  @Override public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
  @Override public void setClob(String parameterName, Clob x) throws SQLException { throw unsupported(); }
  @Override public void setClob(String parameterName, Reader reader) throws SQLException { throw unsupported(); }
  @Override public void setClob(String parameterName, Reader reader, long length) throws SQLException { throw unsupported(); }
  @Override public void setClob(int parameterIndex, Clob x) throws SQLException { throw unsupported(); }
  @Override public void setClob(int parameterIndex, Reader reader) throws SQLException { throw unsupported(); }
  @Override public void setClob(int parameterIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
  @Override public void setCursorName(String name) throws SQLException { throw unsupported(); }
  @Override public void setDate(String parameterName, Date x) throws SQLException { throw unsupported(); }
  @Override public void setDate(String parameterName, Date x, Calendar cal) throws SQLException { throw unsupported(); }
  /**
   * setDate and the time setters throw; setObject with the same value binds it as quoted text
   * through setString.
   */
  @Override public void setDate(int parameterIndex, Date x) throws SQLException { throw unsupported(); }
  @Override public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException { throw unsupported(); }
  @Override public void setDouble(String parameterName, double x) throws SQLException { throw unsupported(); }
  @Override public void setEscapeProcessing(boolean enable) throws SQLException { throw unsupported(); }
  @Override public void setFetchDirection(int direction) throws SQLException { throw unsupported(); }
  @Override public void setFetchSize(int rows) throws SQLException { throw unsupported(); }
  @Override public void setFloat(String parameterName, float x) throws SQLException { throw unsupported(); }
  @Override public void setFloat(int parameterIndex, float x) throws SQLException { throw unsupported(); }
  @Override public void setInt(String parameterName, int x) throws SQLException { throw unsupported(); }
  @Override public void setLong(String parameterName, long x) throws SQLException { throw unsupported(); }
  @Override public void setMaxFieldSize(int max) throws SQLException { throw unsupported(); }
  @Override public void setMaxRows(int max) throws SQLException { throw unsupported(); }
  @Override public void setNCharacterStream(String parameterName, Reader value) throws SQLException { throw unsupported(); }
  @Override public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException { throw unsupported(); }
  @Override public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException { throw unsupported(); }
  @Override public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException { throw unsupported(); }
  @Override public void setNClob(String parameterName, NClob value) throws SQLException { throw unsupported(); }
  @Override public void setNClob(String parameterName, Reader reader) throws SQLException { throw unsupported(); }
  @Override public void setNClob(String parameterName, Reader reader, long length) throws SQLException { throw unsupported(); }
  @Override public void setNClob(int parameterIndex, NClob value) throws SQLException { throw unsupported(); }
  @Override public void setNClob(int parameterIndex, Reader reader) throws SQLException { throw unsupported(); }
  @Override public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
  @Override public void setNString(String parameterName, String value) throws SQLException { throw unsupported(); }
  @Override public void setNString(int parameterIndex, String value) throws SQLException { throw unsupported(); }
  @Override public void setNull(String parameterName, int sqlType) throws SQLException { throw unsupported(); }
  @Override public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { throw unsupported(); }
  /**
   * Only the two-argument positional setNull works; this form with a type name throws.
   */
  @Override public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException { throw unsupported(); }
  @Override public void setObject(String parameterName, Object x) throws SQLException { throw unsupported(); }
  @Override public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { throw unsupported(); }
  @Override public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { throw unsupported(); }
  /**
   * setObject with a target type throws; the two-argument form picks its form from the runtime
   * type instead.
   */
  @Override public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException { throw unsupported(); }
  @Override public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException { throw unsupported(); }
  @Override public void setPoolable(boolean poolable) throws SQLException { throw unsupported(); }
  /**
   * setQueryTimeout and setMaxRows throw, so this class applies no time or row limit.
   */
  @Override public void setQueryTimeout(int seconds) throws SQLException { throw unsupported(); }
  @Override public void setRef(int parameterIndex, Ref x) throws SQLException { throw unsupported(); }
  @Override public void setRowId(String parameterName, RowId x) throws SQLException { throw unsupported(); }
  @Override public void setRowId(int parameterIndex, RowId x) throws SQLException { throw unsupported(); }
  @Override public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException { throw unsupported(); }
  @Override public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw unsupported(); }
  @Override public void setShort(String parameterName, short x) throws SQLException { throw unsupported(); }
  @Override public void setShort(int parameterIndex, short x) throws SQLException { throw unsupported(); }
  @Override public void setString(String parameterName, String x) throws SQLException { throw unsupported(); }
  @Override public void setTime(String parameterName, Time x) throws SQLException { throw unsupported(); }
  @Override public void setTime(String parameterName, Time x, Calendar cal) throws SQLException { throw unsupported(); }
  @Override public void setTime(int parameterIndex, Time x) throws SQLException { throw unsupported(); }
  @Override public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException { throw unsupported(); }
  @Override public void setTimestamp(String parameterName, Timestamp x) throws SQLException { throw unsupported(); }
  @Override public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException { throw unsupported(); }
  @Override public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException { throw unsupported(); }
  @Override public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException { throw unsupported(); }
  @Override public void setURL(String parameterName, URL val) throws SQLException { throw unsupported(); }
  @Override public void setURL(int parameterIndex, URL x) throws SQLException { throw unsupported(); }
  /**
   * The deprecated Unicode stream setter throws, like the other stream setters that take a length.
   */
  @Override public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
}
