/*
 * Interface of event callbacks, on top of EventSink, whose methods are named after file operations
 * such as opening, reading and writing chunks, seeking, renaming, deleting and listing entries.
 * Several methods take array parameters, such as the boolean[] callback, whose contents an
 * implementation can set to hand values back to the caller.
 */
package BraviBex;

public interface HdfsOperations extends EventSink {
    public void openFile(String fileId, int mode, String fileName);

    public void writeChunk(int chunkLength, String value);

    public void readChunk(int dataLength, String data);

    public void close();

    public void deleteEntry(int recursive, String path);

    public void renameEntry(int targetPath, String sourcePath);

    public void createFile(String queryFilter, String hostName, String safeMode, String fileName, int requestId,
            String message, String uuid, String remoteClientAddress, String remoteClientName, String overWrite);

    public void appendFile(String clientAddrName, String remoteClientName, String overWrite, int param,
            String protocol);

    public void listEntries(String sourceUrl, String destinationUrl, boolean[] callback);

    public void checkAccess(String file, String path, String access, String group, boolean[] callback);

    public void flush();

    public void seek(int pos);

    public void fetchBlocks(int param, String fileId, String from, String to, String body, String[] callback,
            String fileSize, long totalEntries, boolean[] fromId);

    public void writeBytes(int path, String user, String password, long domain, int clientPath, byte[] superPath,
            boolean[] domainName);

    public void setPermission(int pathName, String protocol, String remoteClientName, boolean m);
}
