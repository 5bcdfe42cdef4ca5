/*
 * Tests the HDFS JDBC driver's Files, Permissions and Sys_Indexes tables and its USE statement
 * against trees that makeTree builds once through LocalHdfs.fs(). Each test opens connections on
 * LocalHdfs.url() with properties such as Path appended, and compares query results with that
 * fixed tree.
 */
package cdata.jdbc.hdfs;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.permission.FsPermission;
import org.junit.BeforeClass;
import org.junit.Test;

/** The tables Files, Permissions and Sys_Indexes, and USE. */
public class TablesTest {

  @BeforeClass
  public static void makeTree() throws Exception {
    FileSystem fs = LocalHdfs.fs();
    fs.mkdirs(new Path("/t1/a/b"));
    fs.create(new Path("/t1/a/b/deep.txt")).close();
    fs.create(new Path("/t1/top.txt")).close();
    // mkdirs applies the umask to the permission it is given, so setPermission on the next line is
    // what makes the bits exactly 01777.
    fs.mkdirs(new Path("/t2/open"), new FsPermission((short) 01777));
    fs.setPermission(new Path("/t2/open"), new FsPermission((short) 01777));
    fs.mkdirs(new Path("/t2/readable"));
    // 044 grants read to group and others only, which the Permissions test expects as 000100100.
    fs.setPermission(new Path("/t2/readable"), new FsPermission((short) 044));
    fs.mkdirs(new Path("/user/" + System.getProperty("user.name") + "/at-home"));
    // A '|' in one name and a trailing space in the next check that such characters survive the
    // driver's path handling.
    fs.create(new Path("/t3/q1|q2/in-bar.txt")).close();
    fs.create(new Path("/t3/tail /in-tail.txt")).close();
  }

  private static List<String> column(String props, String sql) throws Exception {
    List<String> values = new ArrayList<String>();
    try (Connection conn = DriverManager.getConnection(LocalHdfs.url() + props)) {
      ResultSet rs = conn.createStatement().executeQuery(sql);
      while (rs.next()) {
        values.add(rs.getString(1));
      }
    }
    // Sorting by natural order makes assertions independent of listing order.
    values.sort(null);
    return values;
  }

  @Test
  public void filesListsEachDepthAsked() throws Exception {
    String sql = "SELECT FullPath FROM Files";
    assertEquals(List.of("/t1/a", "/t1/a/b", "/t1/a/b/deep.txt", "/t1/top.txt"), column(";Path=/t1", sql));
    // Depth 0 lists only the direct children of Path, depth 1 adds one level below them, and with
    // no depth set (line above) the whole tree is listed.
    assertEquals(List.of("/t1/a", "/t1/top.txt"), column(";Path=/t1;DirectoryRetrievalDepth=0", sql));
    assertEquals(List.of("/t1/a", "/t1/a/b", "/t1/top.txt"), column(";Path=/t1;DirectoryRetrievalDepth=1", sql));
    assertEquals(List.of("/t1/top.txt"), column(";Path=/t1/top.txt", sql));
    assertEquals(List.of("/t3/q1|q2", "/t3/q1|q2/in-bar.txt", "/t3/tail ", "/t3/tail /in-tail.txt"), column(";Path=/t3", sql));
    // With no Path property the listing must include an entry under the user's home directory.
    assertTrue(column("", sql).contains("/user/" + System.getProperty("user.name") + "/at-home"));
    try (Connection conn = DriverManager.getConnection(LocalHdfs.url() + ";Path=/t1")) {
      ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM Files WHERE PathSuffix = 'top.txt'");
      assertTrue(rs.next());
      assertEquals(14, rs.getMetaData().getColumnCount());
      assertEquals("FILE", rs.getString("Type"));
      assertEquals(0L, rs.getObject("Length"));
      assertTrue(rs.getObject("ModificationTime") instanceof java.sql.Timestamp);
      // An unknown column must raise SQLException naming both column and table in brackets; fail()
      // is reached only if the query succeeds.
      conn.createStatement().executeQuery("SELECT Nope FROM Files");
      fail();
    } catch (SQLException ex) {
      assertTrue(ex.getMessage(), ex.getMessage().contains("[Nope]") && ex.getMessage().contains("[Files]"));
    }
  }

  @Test
  public void permissionsGivesTheOctalBits() throws Exception {
    try (Connection conn = DriverManager.getConnection(LocalHdfs.url() + ";Path=/t2")) {
      ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM Permissions ORDER BY FullPath");
      StringBuilder bits = new StringBuilder();
      while (rs.next()) {
        bits.append(rs.getString("FullPath")).append(':');
        // Columns 2 to 10 hold the nine rwx bits for owner, group and others, so 01777 gives
        // 111111111 (the sticky bit is not among them).
        for (int c = 2; c <= 10; c++) {
          bits.append(rs.getBoolean(c) ? '1' : '0');
        }
        bits.append(' ');
      }
      assertEquals("/t2/open:111111111 /t2/readable:000100100 ", bits.toString());
    }
  }

  @Test
  public void sysIndexesAndUse() throws Exception {
    assertEquals(List.of("FileId", "FullPath"), column("", "SELECT ColumnName FROM Sys_Indexes"));
    assertEquals(List.of("Files"), column("", "SELECT TableName FROM Sys_Indexes WHERE ColumnName = 'FileId'"));
    try (Connection conn = DriverManager.getConnection(LocalHdfs.url())) {
      // The table set is named HDFS, and an unknown name must fail with a message that contains
      // it.
      conn.createStatement().execute("USE HDFS");
      conn.createStatement().execute("USE Nope");
      fail();
    } catch (SQLException ex) {
      assertTrue(ex.getMessage(), ex.getMessage().contains("Nope"));
    }
  }
}
