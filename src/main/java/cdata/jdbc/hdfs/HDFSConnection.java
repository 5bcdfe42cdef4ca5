package cdata.jdbc.hdfs;

import BraviBex.ConnectionPoolRegistry;
import BraviBex.SessionProperties;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The JDBC connection around a session. Closing it hands the session back through
 * ConnectionPoolRegistry: to its pool when pooling, else the session ends.
 */
public class HDFSConnection implements java.sql.Connection {
  private final SessionProperties session;
  private Driver driver;
  private Properties info;
  private String url;
  private boolean closed;

  public HDFSConnection(SessionProperties session) {
    this.session = session;
  }

  public void setDriver(Driver driver, Properties info) {
    this.driver = driver;
    this.info = info;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  private static SQLException unsupported() {
    return new SQLFeatureNotSupportedException("This operation is not supported by the driver.");
  }

  private void checkOpen() throws SQLException {
    if (closed) {
      throw new SQLException("The connection is closed.");
    }
  }

  @Override public Statement createStatement() throws SQLException { checkOpen(); return new HDFSStatement(this, session, 1, null); }
  @Override public PreparedStatement prepareStatement(String sql) throws SQLException { checkOpen(); return new HDFSStatement(this, session, 1, sql); }
  @Override public CallableStatement prepareCall(String sql) throws SQLException { checkOpen(); return new HDFSStatement(this, session, 4, sql); }
  @Override public boolean isClosed() throws SQLException { return closed; }
  @Override public boolean getAutoCommit() throws SQLException { return true; }
  @Override public void setAutoCommit(boolean autoCommit) throws SQLException { if (!autoCommit) throw unsupported(); }
  @Override public boolean isReadOnly() throws SQLException { return session.getBoolean("readonly", false); }
  @Override public boolean isValid(int timeout) throws SQLException {
    try (Statement st = createStatement()) {
      st.executeQuery("SELECT * FROM Sys_Connect");
      return true;
    } catch (SQLException ex) {
      return false;
    }
  }
  @Override public SQLWarning getWarnings() throws SQLException { return null; }
  @Override public void clearWarnings() throws SQLException { }
  @Override public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(session)) return iface.cast(session);
    if (iface.isInstance(this)) return iface.cast(this);
    throw unsupported();
  }
  @Override public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(session) || iface.isInstance(this); }
  @Override public void close() throws SQLException {
    if (closed) {
      return;
    }
    closed = true;
    try {
      ConnectionPoolRegistry.getInstance().releaseConnection(session);
    } catch (Exception ex) {
      throw new SQLException(ex.getMessage(), ex);
    }
  }

  @Override public Array createArrayOf(String a0, Object[] a1) throws SQLException { throw unsupported(); }
  @Override public Blob createBlob() throws SQLException { throw unsupported(); }
  @Override public CallableStatement prepareCall(String a0, int a1, int a2) throws SQLException { throw unsupported(); }
  @Override public CallableStatement prepareCall(String a0, int a1, int a2, int a3) throws SQLException { throw unsupported(); }
  @Override public Clob createClob() throws SQLException { throw unsupported(); }
  @Override public DatabaseMetaData getMetaData() throws SQLException { throw unsupported(); }
  @Override public Map<String, Class<?>> getTypeMap() throws SQLException { throw unsupported(); }
  @Override public NClob createNClob() throws SQLException { throw unsupported(); }
  @Override public PreparedStatement prepareStatement(String a0, String[] a1) throws SQLException { throw unsupported(); }
  @Override public PreparedStatement prepareStatement(String a0, int a1) throws SQLException { throw unsupported(); }
  @Override public PreparedStatement prepareStatement(String a0, int a1, int a2) throws SQLException { throw unsupported(); }
  @Override public PreparedStatement prepareStatement(String a0, int a1, int a2, int a3) throws SQLException { throw unsupported(); }
  @Override public PreparedStatement prepareStatement(String a0, int[] a1) throws SQLException { throw unsupported(); }
  @Override public Properties getClientInfo() throws SQLException { throw unsupported(); }
  @Override public SQLXML createSQLXML() throws SQLException { throw unsupported(); }
  @Override public Savepoint setSavepoint() throws SQLException { throw unsupported(); }
  @Override public Savepoint setSavepoint(String a0) throws SQLException { throw unsupported(); }
  @Override public Statement createStatement(int a0, int a1) throws SQLException { throw unsupported(); }
  @Override public Statement createStatement(int a0, int a1, int a2) throws SQLException { throw unsupported(); }
  @Override public String getCatalog() throws SQLException { throw unsupported(); }
  @Override public String getClientInfo(String a0) throws SQLException { throw unsupported(); }
  @Override public String getSchema() throws SQLException { throw unsupported(); }
  @Override public String nativeSQL(String a0) throws SQLException { throw unsupported(); }
  @Override public Struct createStruct(String a0, Object[] a1) throws SQLException { throw unsupported(); }
  @Override public int getHoldability() throws SQLException { throw unsupported(); }
  @Override public int getNetworkTimeout() throws SQLException { throw unsupported(); }
  @Override public int getTransactionIsolation() throws SQLException { throw unsupported(); }
  @Override public void abort(Executor a0) throws SQLException { throw unsupported(); }
  @Override public void commit() throws SQLException { throw unsupported(); }
  @Override public void releaseSavepoint(Savepoint a0) throws SQLException { throw unsupported(); }
  @Override public void rollback() throws SQLException { throw unsupported(); }
  @Override public void rollback(Savepoint a0) throws SQLException { throw unsupported(); }
  @Override public void setCatalog(String a0) throws SQLException { throw unsupported(); }
  @Override public void setClientInfo(Properties a0) throws SQLClientInfoException { throw new SQLClientInfoException(); }
  @Override public void setClientInfo(String a0, String a1) throws SQLClientInfoException { throw new SQLClientInfoException(); }
  @Override public void setHoldability(int a0) throws SQLException { throw unsupported(); }
  @Override public void setNetworkTimeout(Executor a0, int a1) throws SQLException { throw unsupported(); }
  @Override public void setReadOnly(boolean a0) throws SQLException { throw unsupported(); }
  @Override public void setSchema(String a0) throws SQLException { throw unsupported(); }
  @Override public void setTransactionIsolation(int a0) throws SQLException { throw unsupported(); }
  @Override public void setTypeMap(Map<String, Class<?>> a0) throws SQLException { throw unsupported(); }
}
