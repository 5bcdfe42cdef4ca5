/*
 * Executes each command-line argument as SQL on one Statement and prints every result set it
 * produces as tab-separated text with a row count.
 */
package cdata.jdbc.hdfs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * Runs each SQL statement given on the command line and prints the rows. It starts a local HDFS
 * (MiniDFSCluster) and lists it from "/", unless the first argument is url=&lt;driver URL&gt;.
 */
public class Example {
  public static void main(String[] args) throws Exception {
    // first is the index of the first SQL argument: 1 when args[0] carries the URL, otherwise 0.
    int first = args.length > 0 && args[0].startsWith("url=") ? 1 : 0;
    String url = first == 1 ? args[0].substring(4) : LocalHdfs.url() + ";Path=/";
    System.out.println("Connecting to " + url);
    try (Connection conn = DriverManager.getConnection(url); Statement stmt = conn.createStatement()) {
      for (int i = first; i < args.length; i++) {
        System.out.println("> " + args[i]);
        boolean more = stmt.execute(args[i]);
        // execute returns true when a result set is first; getMoreResults moves on and returns
        // false once no further result set follows.
        while (more) {
          print(stmt.getResultSet());
          more = stmt.getMoreResults();
        }
      }
    } catch (Exception ex) {
      // Any exception ends the run with its message, and the remaining arguments are not executed.
      System.out.println("Failed: " + ex.getMessage());
    }
    System.exit(0);
  }

  /**
   * Column labels form the header, and the builder is reset before each row.
   */
  private static void print(ResultSet rs) throws Exception {
    ResultSetMetaData meta = rs.getMetaData();
    int columns = meta.getColumnCount();
    StringBuilder line = new StringBuilder();
    for (int c = 1; c <= columns; c++) {
      line.append(c > 1 ? "\t" : "").append(meta.getColumnLabel(c));
    }
    System.out.println(line);
    int rows = 0;
    while (rs.next()) {
      line.setLength(0);
      for (int c = 1; c <= columns; c++) {
        line.append(c > 1 ? "\t" : "").append(rs.getObject(c));
      }
      System.out.println(line);
      rows++;
    }
    System.out.println("(" + rows + " rows)");
  }
}
