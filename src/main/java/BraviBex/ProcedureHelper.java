/*
 * Builds the WebHDFS request URL for a procedure and reads its inputs from the execution context.
 * init must run first: it stores the context and starts the URL, which addParameters extends and
 * getUrl returns, and the input getters read through the stored context.
 */
package BraviBex;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Builds a procedure's WebHDFS URL from the connection (Host, Port, UseSSL) and the settings' Path,
 * and reads the inputs the file procedures take.
 */
public class ProcedureHelper {
    private ExecutionContext ctx;
    private StringBuilder url;

    public void init(ExecutionContext ctx, WebHdfsProcedure.Kind kind) {
        init(ctx, kind, ctx.getInput("Path"));
    }

    void init(ExecutionContext ctx, WebHdfsProcedure.Kind kind, String path) {
        this.ctx = ctx;
        ConnectionHolder conn = (ConnectionHolder) ctx.getObject("connection");
        // For example, Path "/my dir/a.txt" is encoded to "%2Fmy%20dir%2Fa.txt", and the "%2F"
        // runs are turned back into slashes, giving "/webhdfs/v1/my%20dir/a.txt?op=" followed by
        // the kind's op.
        url = new StringBuilder(conn.getBoolean("UseSSL", false) ? "https://" : "http://")
            .append(conn.getProperty("Host")).append(':').append(conn.getProperty("Port")).append("/webhdfs/v1")
            .append(encode(StringUtils.ifEmpty(path, "/")).replace("%2F", "/")).append("?op=").append(kind.op);
    }

    /** Adds each name whose value is not empty to the query. */
    public void addParameters(String[] names, String[] values) {
        // names and values are parallel arrays; values needs at least as many entries as names.
        for (int i = 0; i < names.length; i++) {
            if (!StringUtils.isNullOrEmpty(values[i])) {
                url.append('&').append(encode(names[i])).append('=').append(encode(values[i]));
            }
        }
    }

    static String encode(String s) {
        // URLEncoder writes a space as "+", so the replace turns it into "%20"; a literal "+" was
        // already encoded as "%2B" and is not touched.
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    public String getUrl() {
        return url.toString();
    }

    private String input(String name) {
        return StringUtils.ifEmpty(ctx.getInput(name), null);
    }

    public String getOverwrite() {
        return input("Overwrite");
    }

    public String getBlockSize() {
        return input("BlockSize");
    }

    public String getPermission() {
        return input("Permission");
    }

    public String getFilePath() {
        return input("FilePath");
    }

    public String getContent() {
        return input("Content");
    }

    public String getSnapshotName() {
        return input("SnapshotName");
    }

    public String getUserName() {
        return ((ConnectionHolder) ctx.getObject("connection")).getProperty("User");
    }

    public InputStream getInputStream() {
        // ProcedureStatement stores stream inputs under "stream:" plus the input name, so this
        // reads the input named Stream.
        return (InputStream) ctx.getObject("stream:Stream");
    }
}
