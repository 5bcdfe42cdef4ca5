/*
 * Helpers for the JDBC layer: decoding percent escapes in URL property strings and wrapping
 * messages in SQLException.
 */
package BraviBex;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/**
 * Helpers for the JDBC edge.
 */
public class DriverUtils {

    /** Decodes %XX escapes of the URL's property string; all other characters stay. */
    public static String decodeUrl(String s) {
        if (s == null || s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only a % followed by two hex digits is decoded. Otherwise it is kept as a literal
            // character, as in "50%" or "%zz".
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                // Literal characters go in as UTF-8 bytes, so they mix with escaped bytes in one
                // stream that is decoded once at the end. For example, "a%C3%A9" becomes "aé".
                byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static SQLException createException(String message) {
        return new SQLException(message);
    }
}
