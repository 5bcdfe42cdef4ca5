/*
 * Fetches the file's bytes through send and writes them to exactly one destination, chosen in
 * order: a local path, a caller-supplied stream, or the Output column. Writing to a local path
 * first needs the diskio permission.
 */
package BraviBex;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * Reads a file (OPEN, following the redirect to the data node) into the local file WriteToFile,
 * else into the FileStream, else into the Output column (Base64 when Encoding=BASE64).
 */
class DownloadFileProcedure extends WebHdfsProcedure {
    DownloadFileProcedure() {
        super(Kind.DOWNLOAD_FILE);
    }

    @Override
    public void execute(ExecutionContext ctx) throws RsdLookupException {
        String file = ctx.getInput("WriteToFile");
        OutputStream stream = (OutputStream) ctx.getObject("stream:FileStream");
        // The permission is checked before the request is sent, so the check comes ahead of any
        // transfer.
        if (!StringUtils.isNullOrEmpty(file)) {
            ((ConnectionHolder) ctx.getObject("connection")).checkPermission("diskio", ctx.getInput("operationName"));
        }
        byte[] data = send(ctx);
        try {
            if (!StringUtils.isNullOrEmpty(file)) {
                // Files.write with no options creates the file or truncates an existing one.
                Files.write(Paths.get(file), data);
            } else if (stream != null) {
                stream.write(data);
                stream.flush();
            } else {
                // Without Encoding=BASE64, the bytes are decoded as UTF-8 text.
                ctx.setOutputValue("Output", "BASE64".equalsIgnoreCase(ctx.getInput("Encoding"))
                    ? Base64.getEncoder().encodeToString(data) : new String(data, StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            throw new RsdLookupException("500", ex.toString(), ex);
        }
        // One output row is always added, even when the data went to a file or stream and Output
        // is unset.
        ctx.addOutputRow();
    }
}
