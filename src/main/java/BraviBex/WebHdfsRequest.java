/*
 * execute sends the URL through HttpConn, which keeps the status, lowercased headers and body of
 * the last answer. It loops while the answer is a followable 307 and re-authorizes each new
 * Location. RetryState holds the redirect limit, which is 5 unless changed. The holder taken from
 * the context's "connection" object supplies User, AuthScheme, AccessToken and Timeout. setUrl
 * must come before execute.
 */
package BraviBex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

/**
 * One WebHDFS request. It always names the user (else the server acts as dr.who), sends the
 * delegation token when AuthScheme=Token, and follows 307 redirects itself up to the retry limit.
 * A status of 300 or more that is not followed fails after the status and headers are recorded.
 */
public class WebHdfsRequest {
    public final HttpConn httpConn = new HttpConn();
    public final RetryState retryState = new RetryState();
    private final ConnectionHolder connection;
    private String url;

    public WebHdfsRequest(ExecutionContext ctx) {
        connection = (ConnectionHolder) ctx.getObject("connection");
    }

    public void setUrl(String unused, String url) {
        this.url = url;
    }

    /** The answer's body. */
    public byte[] getResponse() {
        return httpConn.response;
    }

    public void execute(String method) throws RsdLookupException {
        String target = url;
        for (int redirects = 0; ; redirects++) {
            // Timeout is in seconds, so "30" gives 30000 ms. An empty value gives 0, which
            // HttpURLConnection treats as no timeout.
            httpConn.send(authorize(target), method.toUpperCase(Locale.ROOT), StringUtils.toInt(connection.getProperty("Timeout"), 0) * 1000);
            int status = httpConn.status;
            // With the default limit of 5, five 307s are followed and a sixth fails like any other
            // 3xx; with 0, the first 307 fails. The lookup uses "location" because HttpConn stores
            // header names lowercased.
            if (status == 307 && redirects < retryState.maxRetries && httpConn.headers.containsKey("location")) {
                target = httpConn.headers.get("location");
                continue;
            }
            if (status >= 300) {
                // The fallback is the reason phrase, else "HTTP " and the code, e.g. "HTTP 502". A
                // WebHDFS RemoteException message in the body replaces it.
                String message = StringUtils.ifEmpty(httpConn.message, "HTTP " + status);
                try {
                    message = new JSONObject(new String(httpConn.response, StandardCharsets.UTF_8)).getJSONObject("RemoteException").getString("message");
                } catch (RuntimeException ex) {
                    // not a WebHDFS error answer
                }
                // The status becomes the error code as text, e.g. "404".
                throw new RsdLookupException(String.valueOf(status), message);
            }
            return;
        }
    }

    private String authorize(String target) {
        String lower = target.toLowerCase(Locale.ROOT);
        String user = connection.getProperty("User");
        // The checks run on a lowercased copy, so a URL or redirect that already has "User.Name="
        // gets no second parameter. Each parameter is added with "?" if the URL has none yet, else
        // with "&".
        if (!lower.contains("user.name=") && !StringUtils.isNullOrEmpty(user)) {
            target += (target.contains("?") ? "&" : "?") + "user.name=" + ProcedureHelper.encode(user);
        }
        if ("Token".equalsIgnoreCase(connection.getProperty("AuthScheme")) && !lower.contains("delegation=")) {
            // An empty AccessToken still adds an empty delegation parameter.
            target += (target.contains("?") ? "&" : "?") + "delegation="
                + ProcedureHelper.encode(StringUtils.ifEmpty(connection.getProperty("AccessToken"), ""));
        }
        return target;
    }

    public static class HttpConn {
        private byte[] body;
        private byte[] response = new byte[0];
        private int status;
        private String message;
        private Hashtable<String, String> headers = new Hashtable<String, String>();

        public int getStatusCode() {
            return status;
        }

        /** The headers of the last answer, names lowercased. */
        public Hashtable<String, String> getResponseHeaders() {
            return headers;
        }

        public void setRequestBody(byte[] body) {
            this.body = body;
        }

        private void send(String target, String method, int timeout) throws RsdLookupException {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                // Redirects are turned off here so that execute can count them and add the user
                // and token to each Location.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(method);
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                // A body set by setRequestBody goes with every send, redirects included.
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    conn.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                }
                status = conn.getResponseCode();
                message = conn.getResponseMessage();
                headers = new Hashtable<String, String>();
                for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                    // The null key holds the status line, and only the first value of each header
                    // is kept.
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
                    }
                }
                // Answers of 400 or more are read from the error stream, where the body of a
                // failed request arrives; a missing stream gives an empty body.
                try (InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
                    response = in == null ? new byte[0] : in.readAllBytes();
                }
            } catch (IOException ex) {
                // Connection and I/O failures, malformed URLs included, surface as code "500" with
                // the exception's text.
                throw new RsdLookupException("500", ex.toString(), ex);
            }
        }
    }

    public static class RetryState {
        /**
         * A negative limit also follows no redirects, since the redirect count starts at 0.
         */
        private int maxRetries = 5;

        /** How many redirects the request follows; 0 follows none. */
        public void setMaxRetries(int value) {
            maxRetries = value;
        }
    }
}
