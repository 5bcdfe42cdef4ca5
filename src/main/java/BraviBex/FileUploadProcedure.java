/*
 * Sends an initial PUT to the upload URL and, when the response names a location, sends the first
 * chunk of data there. The data comes from the file at FilePath, a stream from the helper, or the
 * Content text. If the chunk fills the buffer, the stream stays open and is passed to
 * AppendToFileProcedure for the rest. The output row reports Success as whether a location was
 * returned.
 */
package BraviBex;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Uploads a file, a stream or literal content. The first chunk of ChunkSize megabytes is sent here;
 * a stream that is not exhausted by it is handed on to the append procedure.
 */
public class FileUploadProcedure
    implements Operation {
    private ProcedureHelper helper = new ProcedureHelper();
    /**
     * Set to null once a short read shows the stream is exhausted, so a non-null value after
     * reading means more data remains.
     */
    private InputStream inputStream;

    @Override
    public void execute(ExecutionContext procContext)
        throws RsdLookupException {
        if (StringUtils.isNullOrEmpty(procContext.getInput("FilePath"))
            && StringUtils.isNullOrEmpty(procContext.getInput("Content"))
            && procContext.getObject("stream:Stream") == null) {
            throw new RsdLookupException("", "FilePath, Content or Stream is required when calling UploadFile procedure.");
        }

        // ChunkSize is in megabytes with a default of 64, giving a buffer of 64 * 1024 * 1024 =
        // 67108864 bytes.
        int chunkSize = StringUtils.toInt(procContext.getInput("ChunkSize"), 64) * 1024 * 1024;
        helper.init(procContext, WebHdfsProcedure.Kind.UPLOAD_FILE);

        String[] parameterNames = new String[] {"Overwrite", "BlockSize", "Permission", "user.name"};
        String[] parameterValues = new String[] {helper.getOverwrite(), helper.getBlockSize(), helper.getPermission(), helper.getUserName()};
        helper.addParameters(parameterNames, parameterValues);

        if (!StringUtils.isNullOrEmpty(helper.getFilePath())) {
            ConnectionHolder connHolder = (ConnectionHolder) procContext.getObject("connection");
            // Reading from a local path needs the diskio permission for this operation.
            connHolder.checkPermission("diskio", procContext.getInput("operationName"));
        }

        WebHdfsRequest request = new WebHdfsRequest(procContext);
        request.setUrl("", helper.getUrl());
        request.retryState.setMaxRetries(0);
        try {
            request.execute("put");
        } catch (RsdLookupException ex) {
            // a 307 redirect carries the location the data has to be sent to
            if (request.httpConn.getStatusCode() != 307) {
                throw ex;
            }
        }
        Hashtable headers = request.httpConn.getResponseHeaders();
        // Only a location header makes the upload two-step; without one no data is sent and
        // Success is false.
        boolean isMultistep = headers.containsKey("location");
        byte[] buffer = new byte[chunkSize];
        // A file path is opened only when no stream is held yet; otherwise a stream from the
        // helper is used if there is one.
        if (inputStream == null && helper.getFilePath() != null) {
            try {
                inputStream = new FileInputStream(helper.getFilePath());
            } catch (FileNotFoundException ex) {
                throw new RsdLookupException("", "File not found: " + helper.getFilePath());
            }
        } else if (helper.getInputStream() != null) {
            inputStream = helper.getInputStream();
        }

        if (inputStream != null) {
            try {
                int count = inputStream.readNBytes(buffer, 0, chunkSize);
                // A short read means the stream ended inside this chunk: the buffer is cut to the
                // bytes read and the stream closed, so nothing goes to the append step. A read of
                // exactly chunkSize bytes keeps the stream open, even if no bytes remain.
                if (count != chunkSize) {
                    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                    bytes.write(buffer, 0, count);
                    buffer = bytes.toByteArray();
                    inputStream.close();
                    inputStream = null;
                }
            } catch (IOException ex) {
                closeStream();
                throw new RsdLookupException("500", ex.toString(), ex);
            }
        } else
            buffer = StringUtils.toBytes(helper.getContent());

        if (isMultistep) {
            String location = (String) headers.get("location");
            WebHdfsRequest locRequest = new WebHdfsRequest(procContext);
            locRequest.setUrl("", location);
            locRequest.httpConn.setRequestBody(buffer);
            try {
                locRequest.execute("put");
            } catch (RsdLookupException ex) {
                closeStream();
                throw ex;
            }
        }

        // A stream still open means the chunk was full; the remainder goes through
        // AppendToFileProcedure against the same table.
        if (inputStream != null) {
            TableRef tRef = procContext.newTableRef();
            StringUtils.parseTableName(procContext.getTableName(), tRef, false);
            procContext.fetch(new AppendToFileProcedure(inputStream), tRef);
        }

        procContext.getOutput().select("*");
        procContext.setOutputValue("Success", StringUtils.booleanToString(isMultistep));
        procContext.addOutputRow();
    }

    private void closeStream() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException ex) {
            // the upload has failed already; that error is the one reported
        }
    }

    @Override
    public String getDescription() {
        return "";
    }
}
