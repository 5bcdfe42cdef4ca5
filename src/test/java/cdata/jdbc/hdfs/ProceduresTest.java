/*
 * Runs the driver's file-system procedures against the local cluster and checks each effect
 * directly through the Hadoop FileSystem from LocalHdfs rather than through the driver. start
 * creates /p once per class; every test works under it with its own paths, so tests do not depend
 * on each other's files. The helpers cover the three ways the tests observe the driver: exec for
 * the first value a procedure returns, failureOf for the message of a refused statement, and read
 * for a file's contents.
 */
package cdata.jdbc.hdfs;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hdfs.DistributedFileSystem;
import org.junit.BeforeClass;
import org.junit.Test;

/** The WebHDFS procedures, run as EXEC and as {call}, with their effects read back. */
public class ProceduresTest {
  /**
   * Shared by all tests and set once in start.
   */
  private static FileSystem fs;

  @BeforeClass
  public static void start() throws Exception {
    fs = LocalHdfs.fs();
    fs.mkdirs(new Path("/p"));
  }

  /**
   * props is appended to the base URL, so a non-empty value must begin with a semicolon.
   */
  private static Connection open(String props) throws Exception {
    return DriverManager.getConnection(LocalHdfs.url() + props);
  }

  /** Runs the SQL and returns the first column of the first row. */
  private static String exec(Connection conn, String sql) throws SQLException {
    // The test fails if the procedure returns no row; single-value procedures return text such as
    // true or false.
    ResultSet rs = conn.createStatement().executeQuery(sql);
    assertTrue(rs.next());
    return rs.getString(1);
  }

  private static String read(String path) throws Exception {
    try (var in = fs.open(new Path(path))) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void uploadAppendAndDownload() throws Exception {
    java.nio.file.Path local = Files.createTempFile("upload", ".txt");
    java.nio.file.Path empty = Files.createTempFile("empty", ".txt");
    Files.writeString(local, "from a file");
    // The upload is sent in chunks of the ChunkSize set in Other; big is larger than one chunk, so
    // it goes as a first part followed by appended parts.
    try (Connection conn = open(";Other='ChunkSize=1'")) {
      // UploadFile returns true, AppendToFile adds to the end, and EXECUTE works like EXEC.
      assertEquals("true", exec(conn, "EXEC UploadFile Path='/p/up.txt', Content='hello'"));
      assertEquals("true", exec(conn, "EXECUTE AppendToFile Path='/p/up.txt', Content=' world'"));
      assertEquals("hello world", read("/p/up.txt"));
      // Without Overwrite, an upload to an existing path is refused; Overwrite=true below replaces
      // it with the local file's content.
      assertNotNull(failureOf(conn, "EXEC UploadFile Path='/p/up.txt', Content='again'"));
      exec(conn, "EXEC UploadFile Path='/p/up.txt', FilePath='" + local + "', Overwrite=true");
      assertEquals("from a file", read("/p/up.txt"));
      // An empty local file produces an empty HDFS file rather than an error.
      exec(conn, "EXEC UploadFile Path='/p/empty.txt', FilePath='" + empty + "'");
      assertEquals(0, fs.getFileStatus(new Path("/p/empty.txt")).getLen());
      // 1 MiB plus 5000 bytes, filled from a fixed seed so every run uploads the same data.
      byte[] big = new byte[1024 * 1024 + 5000];
      new java.util.Random(7).nextBytes(big);
      PreparedStatement ps = conn.prepareStatement("EXEC UploadFile Path=?, Stream=?");
      ps.setString(1, "/p/big.bin");
      // a stream whose reads come back short is still uploaded whole
      ps.setBinaryStream(2, new SequenceInputStream(new ByteArrayInputStream(big, 0, 100), new ByteArrayInputStream(big, 100, big.length - 100)));
      ps.executeQuery();
      try (var in = fs.open(new Path("/p/big.bin"))) {
        assertArrayEquals(big, in.readAllBytes());
      }
      // Every read throws; SequenceInputStream moves to this stream once the good bytes run out.
      InputStream broken = new InputStream() {
        @Override public int read() throws IOException { throw new IOException("read failed"); }
      };
      for (int size : new int[] {10, big.length}) { // the read fails in the first chunk, then in an appended one
        ps.setString(1, "/p/broken" + size);
        ps.setBinaryStream(2, new SequenceInputStream(new ByteArrayInputStream(big, 0, size), broken));
        try {
          ps.executeQuery();
          fail("a failed read is reported");
        } catch (SQLException expected) {
          // The SQLException carries the message of the IOException raised while reading.
          assertTrue(expected.getMessage(), expected.getMessage().contains("read failed"));
        }
      }
      // Offset=1 and Length=3 select bytes 1 to 3 of "from a file", which are "rom".
      assertEquals("rom", exec(conn, "EXEC DownloadFile Path='/p/up.txt', Offset=1, Length=3"));
      // BASE64 returns the whole file encoded instead of raw text.
      assertEquals("ZnJvbSBhIGZpbGU=", exec(conn, "EXEC DownloadFile Path='/p/up.txt', Encoding='BASE64'"));
      java.nio.file.Path copy = Files.createTempFile("download", ".txt");
      // With WriteToFile the content goes to the local path, and the procedure still returns a
      // row, which exec needs.
      exec(conn, "EXEC DownloadFile Path='/p/up.txt', WriteToFile='" + copy + "'");
      assertEquals("from a file", Files.readString(copy));
      ByteArrayOutputStream sink = new ByteArrayOutputStream();
      ps = conn.prepareStatement("EXEC DownloadFile Path='/p/up.txt', FileStream=?");
      // An OutputStream passed with setObject is where FileStream writes the downloaded bytes.
      ps.setObject(1, sink);
      ps.executeQuery();
      assertEquals("from a file", sink.toString(StandardCharsets.UTF_8));
    }
  }

  /**
   * Returns null when the statement runs, otherwise the SQLException message; other exception
   * types propagate.
   */
  private static String failureOf(Connection conn, String sql) {
    try {
      conn.createStatement().execute(sql);
      return null;
    } catch (SQLException ex) {
      return ex.getMessage();
    }
  }

  @Test
  public void directoriesRenameConcatTruncateAndDelete() throws Exception {
    try (Connection conn = open("")) {
      // Permission is given as octal text, and Integer.toOctalString of the stored bits gives back
      // 700.
      assertEquals("true", exec(conn, "EXEC MakeDirectory Path='/p/made', Permission='700'"));
      assertEquals("700", Integer.toOctalString(fs.getFileStatus(new Path("/p/made")).getPermission().toShort()));
      // The procedures also run as JDBC escape calls with positional parameters, here the old
      // path, then the new one.
      CallableStatement call = conn.prepareCall("{call RenameFile(?, ?)}");
      call.setString(1, "/p/made");
      call.setString(2, "/p/renamed");
      call.execute();
      assertTrue(fs.exists(new Path("/p/renamed")) && !fs.exists(new Path("/p/made")));
      exec(conn, "EXEC UploadFile Path='/p/c1', Content='one'");
      exec(conn, "EXEC UploadFile Path='/p/c2', Content='two'");
      // Concat appends the Sources files to Path, so c1 becomes onetwo.
      exec(conn, "EXEC Concat Path='/p/c1', Sources='/p/c2'");
      assertEquals("onetwo", read("/p/c1"));
      exec(conn, "EXEC TruncateFile Path='/p/c1', NewLength=2");
      // An HDFS truncate can finish in the background, so the loop waits until the NameNode
      // reports the file closed before reading it.
      while (!((DistributedFileSystem) fs).isFileClosed(new Path("/p/c1"))) {
        Thread.sleep(100);
      }
      assertEquals("on", read("/p/c1"));
      // Deleting a path that does not exist returns false instead of throwing.
      assertEquals("false", exec(conn, "EXEC DeleteFile Path='/p/missing'"));
      // A child makes the directory non-empty, so a plain DeleteFile is refused, and only
      // Recursive=true removes it.
      fs.create(new Path("/p/renamed/inner")).close();
      assertNotNull(failureOf(conn, "EXEC DeleteFile Path='/p/renamed'"));
      assertEquals("true", exec(conn, "EXEC DeleteFile Path='/p/renamed', Recursive=true"));
      assertFalse(fs.exists(new Path("/p/renamed")));
    }
  }

  @Test
  public void linksOwnersPermissionsAndSnapshots() throws Exception {
    // Symlinks are off by default in the Hadoop client, and getLinkTarget needs them on.
    FileSystem.enableSymlinks();
    fs.mkdirs(new Path("/p/snap"));
    ((DistributedFileSystem) fs).allowSnapshot(new Path("/p/snap"));
    try (Connection conn = open("")) {
      // CreateParent=true creates /p/new, which does not exist yet.
      exec(conn, "EXEC CreateSymLink Path='/p/new/link', Destination='/p/snap', CreateParent=true");
      assertEquals("/p/snap", fs.getLinkTarget(new Path("/p/new/link")).toUri().getPath());
      // Changing the owner to another user works because the URL connects as the user who runs the
      // JVM, the cluster's superuser.
      exec(conn, "EXEC SetOwner Path='/p/snap', Owner='alice', Group='staff'");
      exec(conn, "EXEC SetPermission Path='/p/snap', Permission='750'");
      FileStatus status = fs.getFileStatus(new Path("/p/snap"));
      assertEquals("alice:staff:750", status.getOwner() + ":" + status.getGroup() + ":" + Integer.toOctalString(status.getPermission().toShort()));
      // CreateSnapshot returns the path of the new snapshot under .snapshot.
      assertEquals("/p/snap/.snapshot/s1", exec(conn, "EXEC CreateSnapshot Path='/p/snap', SnapshotName='s1'"));
      exec(conn, "EXEC RenameSnapshot Path='/p/snap', OldSnapshotName='s1', SnapshotName='s2'");
      assertTrue(fs.exists(new Path("/p/snap/.snapshot/s2")));
      exec(conn, "EXEC DeleteSnapshot Path='/p/snap', SnapshotName='s2'");
      assertFalse(fs.exists(new Path("/p/snap/.snapshot/s2")));
    }
  }

  @Test
  public void readOnlyProcedures() throws Exception {
    // The home directory is /user/ followed by the JVM user's name, the user the URL connects as.
    String home = "/user/" + System.getProperty("user.name");
    try (Connection conn = open("")) {
      exec(conn, "EXEC UploadFile Path='/p/sum/a.txt', Content='12345'");
      assertEquals(home, exec(conn, "EXEC GetHomeDirectory"));
      ResultSet rs = conn.createStatement().executeQuery("EXEC ListStatus Path='/p/sum'");
      assertTrue(rs.next());
      assertEquals("a.txt", rs.getString("PathSuffix"));
      // The trash root returned for /p/sum is .Trash in that user's home directory.
      assertEquals(home + "/.Trash", exec(conn, "EXEC GetTrashRoot Path='/p/sum'"));
      rs = conn.createStatement().executeQuery("EXEC GetFileChecksum Path='/p/sum/a.txt'");
      assertTrue(rs.next());
      // The algorithm name is compared with what the file system reports rather than a fixed name.
      assertEquals(fs.getFileChecksum(new Path("/p/sum/a.txt")).getAlgorithmName(), rs.getString("Algorithm"));
      rs = conn.createStatement().executeQuery("EXEC GetContentSummary Path='/p/sum'");
      assertTrue(rs.next());
      assertEquals("1", rs.getString("FileCount"));
      assertEquals(5, rs.getInt("Length"));
      ((DistributedFileSystem) fs).setQuota(new Path("/p/sum"), 1000, 5L << 30);
      rs = conn.createStatement().executeQuery("EXEC GetContentSummary Path='/p/sum'");
      assertTrue(rs.next());
      assertEquals(5L << 30, rs.getObject("SpaceQuota"));
      // Clearing the metadata cache only has to run without an exception.
      conn.createStatement().execute("EXEC SYS_CLEARMETADATACACHE");
    }
  }

  @Test
  public void permissionsAndRequiredInputsRefuse() throws Exception {
    // ProviderPermissions=2 lets MakeDirectory run but refuses DeleteFile and an upload from a
    // local FilePath, each with a message naming the operation.
    try (Connection conn = open(";ProviderPermissions=2")) {
      assertEquals("The provider does not allow the \"DeleteFile\" operation.", failureOf(conn, "EXEC DeleteFile Path='/p/x'"));
      assertTrue(failureOf(conn, "EXEC UploadFile Path='/p/x', FilePath='/etc/hostname'").contains("UploadFile"));
      assertEquals("true", exec(conn, "EXEC MakeDirectory Path='/p/allowed'"));
    }
    // ReadOnly refuses MakeDirectory, yet a DeleteFile without Path reports the missing Path, so
    // required inputs are checked before the read-only refusal.
    try (Connection conn = open(";ReadOnly=true")) {
      assertEquals("The provider does not allow the \"MakeDirectory\" operation.", failureOf(conn, "EXEC MakeDirectory Path='/p/x'"));
      String error = failureOf(conn, "EXEC DeleteFile Recursive=true");
      assertTrue(error, error.contains("Path"));
    }
  }
}
