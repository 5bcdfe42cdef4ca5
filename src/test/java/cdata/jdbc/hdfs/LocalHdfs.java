package cdata.jdbc.hdfs;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.hdfs.MiniDFSCluster;

/**
 * A real HDFS on localhost for the tests and the example: one MiniDFSCluster per run, started on
 * first use; it ends with the JVM.
 */
public final class LocalHdfs {
  private static MiniDFSCluster cluster;

  private LocalHdfs() {
  }

  private static synchronized MiniDFSCluster cluster() throws Exception {
    if (cluster == null) {
      Configuration conf = new Configuration();
      conf.set(MiniDFSCluster.HDFS_MINIDFS_BASEDIR, "target/minidfs");
      conf.set("dfs.namenode.http-address", "localhost:0");
      conf.setBoolean("dfs.namenode.snapshotdiff.allow.snap-root-descendant", true);
      cluster = new MiniDFSCluster.Builder(conf).numDataNodes(1).build();
      cluster.waitActive();
    }
    return cluster;
  }

  /** The driver URL of the local HDFS, acting as the user who runs the JVM (its superuser). */
  public static String url() throws Exception {
    return "jdbc:hdfs:Host=localhost;Port=" + cluster().getNameNode().getHttpAddress().getPort()
        + ";User=" + System.getProperty("user.name");
  }

  public static FileSystem fs() throws Exception {
    return cluster().getFileSystem();
  }
}
