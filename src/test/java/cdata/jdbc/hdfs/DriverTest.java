/*
 * Exercises HDFSDriver through DriverManager: URL prefix matching, how URL and Properties values
 * merge into a session's settings, the property tables, the licence procedures, the log file, the
 * connection pool and connection testing. Most tests open real connections to the local cluster
 * from LocalHdfs.url() and read settings back by unwrapping each Connection to SessionProperties.
 * Tests that change process-wide state, a system property or the key set with setRTK, restore it
 * in a finally block so later tests see the defaults. The pool test sleeps long enough for its
 * one-second timeouts to pass before it checks which sessions were closed.
 */
package cdata.jdbc.hdfs;

import static org.junit.Assert.*;

import BraviBex.SessionProperties;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import org.junit.Test;

/** The driver, its sessions, pooling, logging and the licence stand-in. */
public class DriverTest {

  /**
   * Settings are read back through unwrap and looked up by lowercase key, so getProperty("path")
   * finds a value given as PATH or Path.
   */
  private static SessionProperties session(Connection conn) throws SQLException {
    return conn.unwrap(SessionProperties.class);
  }

  /**
   * Lets lambdas that throw checked exceptions be passed to failure.
   */
  private interface Body { void run() throws Exception; }

  /**
   * Runs the body and returns the message of any exception it throws, or null if it completes, so
   * a test can check both that a call was refused and what the message says.
   */
  private static String failure(Body body) {
    try {
      body.run();
      return null;
    } catch (Exception ex) {
      return ex.getMessage();
    }
  }

  @Test
  public void loadingRegistersAndAcceptsBothPrefixes() throws Exception {
    // Loading the class is expected to register the driver, which getDriver then finds by the
    // short jdbc:hdfs: prefix.
    Class.forName("cdata.jdbc.hdfs.HDFSDriver");
    Driver driver = DriverManager.getDriver("jdbc:hdfs:Host=x");
    assertTrue(driver instanceof HDFSDriver);
    // Prefix matching ignores case and also accepts a leading sync: before jdbc:hdfs:.
    assertTrue(driver.acceptsURL("JDBC:CDATA:HDFS:Host=x"));
    assertTrue(driver.acceptsURL("sync:jdbc:hdfs:Host=x"));
    assertFalse(driver.acceptsURL("jdbc:mysql://localhost/db"));
    // With this system property set, only the jdbc:cdata:hdfs: form is accepted; clearing it in
    // finally keeps the other tests, which use jdbc:hdfs:, working.
    System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
    try {
      assertFalse(driver.acceptsURL("jdbc:hdfs:Host=x"));
      assertTrue(driver.acceptsURL("jdbc:cdata:hdfs:Host=x"));
    } finally {
      System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
    }
  }

  @Test
  public void openSessionTakesUrlOverInfoAndRefusesUnknownProperties() throws Exception {
    Properties info = new Properties();
    info.setProperty("Path", "/from-info");
    info.setProperty("_persist_Other", "passes");
    HDFSDriver.setRTK("runtime-key");
    // A space before each semicolon checks that values are trimmed: host still reads back as
    // localhost.
    String padded = LocalHdfs.url().replace(";", " ;");
    // PATH in the URL wins over Path in info, the empty RTK is replaced by the key given to
    // setRTK, and a _persist_ key keeps its value.
    try (Connection conn = DriverManager.getConnection(padded + ";PATH=/from-url;_persist_Token=kept;RTK=;ConnectOnOpen=true", info)) {
      assertEquals("/from-url", session(conn).getProperty("path"));
      assertEquals("kept", session(conn).getProperty("_persist_token"));
      assertEquals("runtime-key", session(conn).getProperty("rtk"));
      assertEquals("localhost", session(conn).getProperty("host"));
    } finally {
      HDFSDriver.setRTK(null);
    }
    // An unknown property name makes getConnection throw, with the name in lowercase in the
    // message.
    info.setProperty("Colour", "blue");
    String error = failure(() -> DriverManager.getConnection(LocalHdfs.url(), info));
    assertTrue(error, error.contains("colour"));
    // In the config: form of the URL, DriverConfigOnly reads back true even though the URL sets it
    // to false.
    try (Connection conn = DriverManager.getConnection("jdbc:cdata:hdfs:config:Host=localhost;Port=1;ConnectOnOpen=true;DriverConfigOnly=false")) {
      assertEquals("true", session(conn).getProperty("driverconfigonly"));
    }
    // Pooling together with the config: prefix is only expected to open and close without an
    // exception.
    DriverManager.getConnection("jdbc:cdata:hdfs:config:Host=localhost;Port=1;ConnectOnOpen=true;UseConnectionPooling=true").close();
  }

  @Test
  public void propertyInfoListsDocumentedPropertiesInOrder() throws Exception {
    Properties info = new Properties();
    info.setProperty("port", "1");
    // info supplies port while the URL supplies Host and UseSSL, and the prefix is in upper case.
    DriverPropertyInfo[] props = new HDFSDriver().getPropertyInfo("JDBC:HDFS:Host=h;UseSSL=true", info);
    // Entries come in a fixed order: AuthScheme with its three choices, then Host, Port, User and
    // Password, with UseSSL at index 6 and UserDefinedViews last.
    assertEquals("AuthScheme", props[0].name);
    assertArrayEquals(new String[] { "None", "Negotiate", "Token" }, props[0].choices);
    assertEquals("h", props[1].value);
    assertEquals("1", props[2].value);
    assertNull(props[2].choices);
    assertEquals("User ", props[3].name);
    assertEquals("Password ", props[4].name);
    assertEquals("true", props[6].value);
    assertEquals("UserDefinedViews", props[props.length - 1].name);
  }

  @Test
  public void propertyTablesAndInformation() {
    // The static form takes a product name, matched regardless of case, and a flag; true adds one
    // row per name from getExtraPropertyNames. Each row is an 18-element array with the name at
    // index 0 and the default at index 3, so Port defaults to 50070.
    List<String[]> visible = HDFSDriver.getPropertyInfo("hdfs", false);
    List<String[]> all = HDFSDriver.getPropertyInfo("HDFS", true);
    assertEquals(18, visible.get(0).length);
    assertEquals("Port", visible.get(2)[0]);
    assertEquals("50070", visible.get(2)[3]);
    assertEquals(visible.size() + HDFSDriver.getExtraPropertyNames().size(), all.size());
    // An unknown product name gives an empty list, not an exception.
    assertTrue(HDFSDriver.getPropertyInfo("nope", true).isEmpty());
    // getInformation returns a table keyed by setting name: for sync it has an empty
    // PreferredCacheOptions and no License entry, while the log table has License.
    Hashtable sync = HDFSDriver.getInformation("sync");
    assertEquals("", sync.get("PreferredCacheOptions"));
    assertFalse(sync.containsKey("License"));
    assertTrue(HDFSDriver.getInformation("log").containsKey("License"));
  }

  @Test
  public void licenceIsNeverGranted() throws Exception {
    // With no key set, getRTK gives an empty string and checkRTK returns false for the key shown.
    assertEquals("", HDFSDriver.getRTK());
    assertFalse(HDFSDriver.checkRTK("ANY-KEY"));
    try (Connection conn = DriverManager.getConnection(LocalHdfs.url())) {
      // The activation procedure is refused with a message mentioning license; the trial procedure
      // only has to be refused.
      String error = failure(() -> conn.createStatement().execute("EXEC SYS_ACTIVATELICENSE ProductKey='K', FileLocation='/tmp/k'"));
      assertTrue(error, error.contains("license"));
      assertNotNull(failure(() -> conn.createStatement().execute("EXEC SYS_INSTALLTRIALLICENSE Name='a', Email='b', FileLocation='c'")));
    }
  }

  @Test
  public void logfileHoldsPropertiesWithSecretsMasked() throws Exception {
    Path log = Files.createTempFile("hdfs-driver", ".log");
    // Password is masked as a connection property, AccessToken is masked inside the quoted Other
    // value while Foo stays readable, and HideProperties=Path keeps the value /hidden out of the
    // log.
    String url = LocalHdfs.url() + ";Password=secret;Other='AccessToken=tok;Foo=bar';HideProperties=Path;Path=/hidden;Verbosity=2;Logfile=" + log;
    DriverManager.getConnection(url).close();
    String text = Files.readString(log);
    assertTrue(text, text.contains("Connection Property: host = localhost"));
    assertTrue(text, text.contains("Connection Property: password = ********"));
    assertTrue(text, text.contains("AccessToken=********;Foo=bar"));
    assertFalse(text, text.contains("/hidden"));
    Path quiet = Files.createTempFile("hdfs-driver", ".log");
    // With LogModules limited to SQL, the connection-property lines are left out, so opening and
    // closing a connection writes nothing.
    DriverManager.getConnection(LocalHdfs.url() + ";Verbosity=2;LogModules=SQL;Logfile=" + quiet).close();
    assertEquals("", Files.readString(quiet));
  }

  @Test
  public void poolHandsBackSessionsWaitsAndRetires() throws Exception {
    // The URL ends with PoolMinSize= so each open appends its own value; PoolMaxSize=1 allows one
    // session, and PoolWaitTime=1 bounds how long a second open waits.
    String url = LocalHdfs.url() + ";UseConnectionPooling=true;PoolMaxSize=1;PoolWaitTime=1;PoolIdleTimeout=1;PoolMinSize=";
    Connection first = DriverManager.getConnection(url + "0");
    SessionProperties idle = session(first);
    long start = System.currentTimeMillis();
    // While first is out, no session is free, so this open waits about a second and then throws a
    // message naming PoolWaitTime; 900 ms leaves room for timer slack.
    String error = failure(() -> DriverManager.getConnection(url + "0"));
    assertTrue(error, error.contains("PoolWaitTime"));
    assertTrue(System.currentTimeMillis() - start >= 900);
    first.close();
    // Closing first returned its session to the pool, and the next open with the same URL gets the
    // same SessionProperties object back.
    Connection second = DriverManager.getConnection(url + "0");
    assertSame(idle, session(second));
    second.close();
    // the timer retires idle sessions down to PoolMinSize, and old ones whatever the size
    Connection kept = DriverManager.getConnection(url + "1");
    // ConnectionLifeTime=1 makes this session old after a second, although its idle timeout is a
    // minute.
    Connection old = DriverManager.getConnection(url + "1;PoolIdleTimeout=60;ConnectionLifeTime=1");
    kept.close();
    old.close();
    Thread.sleep(5000);
    assertTrue(idle.isClosed());
    assertFalse(session(kept).isClosed());
    assertTrue(session(old).isClosed());
    // The idle session was retired, so the pool has to build a new one.
    Connection third = DriverManager.getConnection(url + "0");
    assertNotSame(idle, session(third));
    third.close();
  }

  @Test
  public void connectOnOpenAndSysConnectTestTheConnection() throws Exception {
    // Port 1 has nothing listening, so any real request to the server is refused.
    String wrong = "jdbc:hdfs:Host=localhost;Port=1;User=u";
    // Only with ConnectOnOpen does opening itself throw; without it the connection opens, and the
    // problem shows up at the first Sys_Connect query and in isValid.
    assertNotNull(failure(() -> DriverManager.getConnection(wrong + ";ConnectOnOpen=true")));
    try (Connection conn = DriverManager.getConnection(wrong)) {
      assertNotNull(failure(() -> conn.createStatement().executeQuery("SELECT * FROM Sys_Connect")));
      assertFalse(conn.isValid(5));
    }
    Connection conn = DriverManager.getConnection(LocalHdfs.url() + ";ConnectOnOpen=true");
    // On a working connection, Sys_Connect gives an empty result with no columns.
    ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM Sys_Connect");
    assertEquals(0, rs.getMetaData().getColumnCount());
    assertFalse(rs.next());
    assertTrue(conn.isValid(5));
    conn.close();
    // After close, isValid returns false.
    assertFalse(conn.isValid(5));
  }
}
