/*
 * send builds the URL with ProcedureHelper from the kind and the inputs, and a WebHdfsRequest
 * sends it with the kind's HTTP method. execute then parses the body with org.json, walks the path
 * to the node that holds the rows, and emits one row per object found. Subclasses such as
 * TruncateFileProcedure fix the kind in their constructors.
 */
package BraviBex;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A WebHDFS operation on the settings' Path: the non-empty inputs its kind names go as parameters,
 * the JSON answer at repeatelementxpath (default "/json") becomes the output rows, and Success is
 * the answer's "boolean" when it has one.
 */
public class WebHdfsProcedure implements Operation {

    /**
     * Each constant carries the op value WebHDFS expects, the HTTP method, and the input names
     * forwarded as query parameters, in that order.
     */
    public enum Kind {
        GET_HOME_DIRECTORY("GETHOMEDIRECTORY", "GET"),
        LIST_STATUS("LISTSTATUS", "GET"),
        GET_TRASH_ROOT("GETTRASHROOT", "GET"),
        GET_FILE_CHECKSUM("GETFILECHECKSUM", "GET"),
        GET_CONTENT_SUMMARY("GETCONTENTSUMMARY", "GET"),
        UPLOAD_FILE("CREATE", "PUT"),
        APPEND_TO_FILE("APPEND", "POST"),
        DELETE_SNAPSHOT("DELETESNAPSHOT", "DELETE"),
        SET_PERMISSION("SETPERMISSION", "PUT", "permission"),
        SET_OWNER("SETOWNER", "PUT", "owner", "group"),
        RENAME_FILE("RENAME", "PUT", "destination"),
        CREATE_SYM_LINK("CREATESYMLINK", "PUT", "destination", "createparent"),
        CREATE_SNAPSHOT("CREATESNAPSHOT", "PUT", "snapshotname"),
        RENAME_SNAPSHOT("RENAMESNAPSHOT", "PUT", "oldsnapshotname", "snapshotname"),
        CONCAT("CONCAT", "POST", "sources"),
        DELETE_FILE("DELETE", "DELETE", "recursive"),
        TRUNCATE_FILE("TRUNCATE", "POST", "newlength"),
        MAKE_DIRECTORY("MKDIRS", "PUT", "permission"),
        DOWNLOAD_FILE("OPEN", "GET", "offset", "length", "buffersize");

        public final String op;
        public final String method;
        public final String[] parameters;

        Kind(String op, String method, String... parameters) {
            this.op = op;
            this.method = method;
            this.parameters = parameters;
        }
    }

    protected final Kind kind;
    /** Sends the request for "/" whatever Path is. */
    protected boolean root;

    public WebHdfsProcedure(Kind kind) {
        this.kind = kind;
    }

    @Override
    public void execute(ExecutionContext ctx) throws RsdLookupException {
        byte[] answer = send(ctx);
        // An empty body leaves node null, and a body that is not JSON makes JSONTokener throw.
        Object node = answer.length == 0 ? null : new JSONTokener(new String(answer, StandardCharsets.UTF_8)).nextValue();
        // Success is read from the top-level answer before the path is walked: {"boolean":false}
        // gives "false", and anything else gives "true".
        String success = node instanceof JSONObject && ((JSONObject) node).has("boolean") ? String.valueOf(((JSONObject) node).get("boolean")) : "true";
        // Split with trimming, "/json/FileStatuses/FileStatus" gives "", "json", "FileStatuses"
        // and "FileStatus". Steps start at index 2 because the first part is empty and "json"
        // names the whole answer.
        String[] path = StringUtils.split(StringUtils.ifEmpty(ctx.getInput("repeatelementxpath"), "/json"), true, '/');
        for (int i = 2; i < path.length; i++) {
            // A missing key or a step through a non-object leaves null, which then stays null.
            node = node instanceof JSONObject ? ((JSONObject) node).opt(path[i]) : null;
        }
        List<Object> items = new ArrayList<Object>();
        if (node instanceof JSONArray) {
            ((JSONArray) node).forEach(items::add);
        } else if (node instanceof JSONObject) {
            items.add(node);
        }
        for (Object item : items) {
            if (item instanceof JSONObject) {
                JSONObject object = (JSONObject) item;
                for (String key : object.keySet()) {
                    Object value = object.get(key);
                    // Only scalar values become columns. Nested objects, arrays and JSON null are
                    // left out, and array items that are not objects give no row.
                    if (!(value instanceof JSONObject || value instanceof JSONArray || value == JSONObject.NULL)) {
                        ctx.setOutputValue(key, String.valueOf(value));
                    }
                }
                ctx.setOutputValue("Success", success);
                ctx.addOutputRow();
            }
        }
        // A missing node or a scalar still yields one row with only Success, but an empty array
        // yields no rows. By contrast, a DELETE answer {"boolean":true} at the default path gives
        // one row with boolean and Success both "true".
        if (items.isEmpty() && !(node instanceof JSONArray)) {
            ctx.setOutputValue("Success", success);
            ctx.addOutputRow();
        }
    }

    /** Sends the request of this kind and returns the answer's body. */
    protected byte[] send(ExecutionContext ctx) throws RsdLookupException {
        ProcedureHelper helper = new ProcedureHelper();
        helper.init(ctx, kind, root ? "/" : ctx.getInput("Path"));
        // Inputs are read in the kind's parameter order, so the names and values line up for
        // addParameters.
        String[] values = new String[kind.parameters.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = ctx.getInput(kind.parameters[i]);
        }
        helper.addParameters(kind.parameters, values);
        WebHdfsRequest request = new WebHdfsRequest(ctx);
        request.setUrl("", helper.getUrl());
        request.execute(kind.method);
        return request.getResponse();
    }

    @Override
    public String getDescription() {
        return kind.op;
    }
}
