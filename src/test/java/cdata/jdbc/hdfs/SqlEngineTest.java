package cdata.jdbc.hdfs;

import static org.junit.Assert.*;

import BraviBex.ExpressionEvaluator;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SQL over the tables of /sql-test, which holds a.txt … h.txt of 2, 4, 4, 4, 5, 5, 7
 * and 9 bytes: 8 files, 40 bytes, mean 5; squared deviations 9+1+1+1+0+0+4+16 = 32, so the
 * population variance is 32/8 = 4 and the population deviation 2.
 */
public class SqlEngineTest {
  private static final int[] SIZES = {2, 4, 4, 4, 5, 5, 7, 9};

  @BeforeClass
  public static void makeFiles() throws Exception {
    FileSystem fs = LocalHdfs.fs();
    for (int i = 0; i < SIZES.length; i++) {
      try (FSDataOutputStream out = fs.create(new Path("/sql-test/" + (char) ('a' + i) + ".txt"), true)) {
        out.write(new byte[SIZES[i]]);
      }
    }
    fs.setTimes(new Path("/sql-test/h.txt"), Timestamp.valueOf("2023-11-14 22:18:20").getTime(), -1);
  }

  private static Connection open(String props) throws Exception {
    return DriverManager.getConnection(LocalHdfs.url() + ";Path=/sql-test" + props);
  }

  /** Each row as the text of its values joined by ",". */
  private static List<String> rows(ResultSet rs) throws Exception {
    List<String> rows = new ArrayList<String>();
    while (rs.next()) {
      StringBuilder row = new StringBuilder();
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
        row.append(i > 1 ? "," : "").append(rs.getString(i));
      }
      rows.add(row.toString());
    }
    return rows;
  }

  private static List<String> query(String props, String sql) throws Exception {
    try (Connection conn = open(props)) {
      return rows(conn.createStatement().executeQuery(sql));
    }
  }

  private static String refusal(String sql) throws Exception {
    try (Connection conn = open("")) {
      conn.createStatement().executeQuery(sql);
    } catch (SQLException e) {
      return e.getMessage();
    }
    throw new AssertionError("not refused: " + sql);
  }

  @Test
  public void filtersSortsAndLimits() throws Exception {
    // a,b,c,d,e,f,h: 2,4,4,4,5,5,9 → distinct 2,4,5,9 → descending, the first three
    String sql = "SELECT DISTINCT Length AS size FROM Files"
        + " WHERE (Length >= 4 AND NOT PathSuffix LIKE 'g%') OR PathSuffix = 'a.txt' ORDER BY size DESC LIMIT 3";
    assertEquals(List.of("9", "5", "4"), query("", sql));
    assertEquals(List.of("9", "5"), query(";MaxRows=2", sql));
    // MaxRows leaves aggregating queries whole: 2, 4, 5, 7, 9 are five groups
    assertEquals(5, query(";MaxRows=2", "SELECT Length, COUNT(*) FROM Files GROUP BY Length").size());
    try (Connection conn = open("")) {
      assertEquals("size", conn.createStatement().executeQuery(sql).getMetaData().getColumnLabel(1));
      // a time compared with a string compares as a time (h.txt is set to 2023-11-14 22:18:20)
      PreparedStatement ps = conn.prepareStatement("SELECT PathSuffix FROM Files WHERE ModificationTime = ?");
      ps.setString(1, "2023-11-14 22:18:20");
      assertEquals(List.of("h.txt"), rows(ps.executeQuery()));
      sql = "SELECT PathSuffix FROM Files WHERE ModificationTime > '2023-11-14 22:18:20' ORDER BY ModificationTime";
      assertEquals(7, rows(conn.createStatement().executeQuery(sql)).size());
    }
  }

  @Test
  public void nullComparisonsAreUnknown() throws Exception {
    // NULLIF(Length, 4) is null for b, c, d: comparing it is unknown, and NOT of unknown too
    String sql = "SELECT PathSuffix FROM Files WHERE ";
    assertEquals(List.of("b.txt", "c.txt", "d.txt"), query("", sql + "NULLIF(Length, 4) IS NULL ORDER BY PathSuffix"));
    assertEquals(List.of("a.txt"), query("", sql + "NOT NULLIF(Length, 4) > 3"));
    assertEquals(List.of("e.txt", "f.txt"), query("", sql + "NULLIF(Length, 4) IS NOT NULL AND Length = 5 ORDER BY PathSuffix"));
    assertEquals(7, query("", sql + "NULLIF(Length, 4) > 3 OR Length = 4").size());
  }

  @Test
  public void likeMatchesOnlyPercentAndUnderscore() throws Exception {
    assertEquals(List.of("true,false,true,false"),
        query("", "SELECT 'a+b.c' LIKE 'a+b_c', 'aab.c' LIKE 'a+b.c', 'a.txt' LIKE '%.t_t', 'a.txt' LIKE '_.t'"));
  }

  @Test
  public void refusesWhatItCannotRun() throws Exception {
    for (String sql : new String[] {"SELECT FROM Files", "SELECT * FROM Files WHERE", "SELECT 'abc FROM Files",
        "SELECT * FROM Files LIMIT x", "SELECT Length FROM Files GROUP Length"}) {
      assertTrue(sql, refusal(sql).startsWith("Syntax error"));
    }
    for (String sql : new String[] {"INSERT INTO Files (FileId) VALUES (1)", "DELETE FROM Files", "SET x = 1"}) {
      assertEquals("The SQL statement '" + sql + "' is not supported.", refusal(sql));
    }
  }

  @Test
  public void rewritesAggregatesAndArithmetic() throws Exception {
    long before = System.currentTimeMillis();
    String[] t = query("", "SELECT COUNT(*), SUM(Length), stddev(Length), VAR_POP(Length),"
        + " MAX(Length) * 2 + 1, -MIN(Length), NOW() FROM Files").get(0).split(",");
    assertEquals(List.of("8", "40", "2.0", "4.0", "19", "-2"), List.of(t).subList(0, 6));
    long now = Timestamp.valueOf(t[6]).getTime();
    assertTrue(now >= before - 1000 && now <= System.currentTimeMillis() + 1000);
    // per row: NULLIF is null where Length is 4, and each row gets its own negated Length
    assertEquals(List.of("a.txt,2,-2", "b.txt,null,-4", "g.txt,7,-7", "h.txt,9,-9"), query("",
        "SELECT PathSuffix, NULLIF(Length, 4), -Length FROM Files WHERE PathSuffix < 'c' OR Length > 6 ORDER BY PathSuffix"));
    assertEquals(List.of("4,3", "5,2"),
        query("", "SELECT Length, COUNT(*) FROM Files GROUP BY Length HAVING COUNT(*) > 1 ORDER BY Length"));
  }

  @Test
  public void nestedQueriesAndSeveralTables() throws Exception {
    assertEquals(List.of("e.txt,5", "f.txt,5", "g.txt,7"), query("", "SELECT t.name, t.size FROM"
        + " (SELECT PathSuffix AS name, Length AS size FROM Files WHERE Length > 4) AS t WHERE t.size < 9 ORDER BY name"));
    assertEquals(List.of("h.txt,true,false"), query("", "SELECT f.PathSuffix, p.OwnerRead, p.OthersWrite"
        + " FROM Files f, Permissions p WHERE f.FullPath = p.FullPath AND f.Length = 9"));
    // two unnamed nested queries: 3 files of 4 bytes × 2 of 5
    assertEquals(List.of("6"), query("", "SELECT COUNT(*) FROM (SELECT Length FROM Files WHERE Length = 4),"
        + " (SELECT Length FROM Files WHERE Length = 5)"));
    String sql = "SELECT * FROM INFORMATION_SCHEMA.TABLES";
    assertEquals("The SQL statement '" + sql + "' is not supported.", refusal(sql));
  }

  @Test
  public void hoppingWindows() throws Exception {
    // By Length the rows are a2 b4 c4 d4 e5 f5 g7 h9. HoppingWindowFunction opens a window of 3
    // rows every 2 rows (the row that opens one is also the last of the one before):
    // rows 1-3 (a b c), 3-5 (c d e), 5-7 (e f g), 7-8 (g h; the rows end before it is full).
    assertEquals(List.of("a.txt,3,10", "c.txt,3,13", "e.txt,3,17", "g.txt,2,16"), query("",
        "SELECT MIN(PathSuffix), COUNT(*), SUM(Length) FROM Files GROUP BY HoppingWindow(Length, 3, 2)"));
  }

  @Test
  public void parametersAndStatementLists() throws Exception {
    try (Connection conn = open("")) {
      PreparedStatement ps = conn.prepareStatement(
          "SELECT PathSuffix FROM Files WHERE Length > ? AND PathSuffix LIKE @p2 ORDER BY PathSuffix");
      ps.setInt(1, 4);
      ps.setString(2, "%.txt");
      assertEquals(List.of("e.txt", "f.txt", "g.txt", "h.txt"), rows(ps.executeQuery()));
      ps.setInt(1, 6);
      assertEquals(List.of("g.txt", "h.txt"), rows(ps.executeQuery()));
      Statement st = conn.createStatement();
      assertTrue(st.execute("SELECT COUNT(*) FROM Files WHERE Length = 4; SELECT MAX(Length) FROM Files"));
      assertEquals(List.of("3"), rows(st.getResultSet()));
      assertTrue(st.getMoreResults());
      assertEquals(List.of("9"), rows(st.getResultSet()));
      // a call in braces, with spaces around it
      CallableStatement call = conn.prepareCall(" {call MakeDirectory(?, ?)} ");
      call.setString(1, "/sql-made");
      call.setString(2, "700");
      assertEquals(List.of("true"), rows(call.executeQuery()));
      assertEquals((short) 0700, LocalHdfs.fs().getFileStatus(new Path("/sql-made")).getPermission().toShort());
    }
  }

  @Test
  public void evaluatesExpressionText() throws Exception {
    ExpressionEvaluator evaluator = new ExpressionEvaluator();
    assertEquals("21", evaluator.evaluate("(2 + 3) * 4 - -1", null));
    assertEquals("b", evaluator.evaluate("CASE WHEN 1 > 2 THEN 'a' ELSE 'b' END", null));
    assertNull(evaluator.evaluate("NULLIF(3, 3)", null));
  }
}
