/*
 * Static helpers for null-safe case-insensitive comparison, splitting on a literal separator, and
 * byte-array comparison.
 */
package BraviBex;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Two nulls are equal; null against any text is not.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String[] split(String s, String sep, boolean trim, boolean removeEmpty) {
        List<String> parts = new ArrayList<>();
        // The separator is quoted so it matches literally, and limit -1 keeps trailing empty
        // parts: split("a, ,b,", ",", true, true) gives [a, b], and with removeEmpty false it
        // gives [a, , b, ].
        for (String part : s.split(Pattern.quote(sep), -1)) {
            if (trim)
                part = part.trim();
            if (!removeEmpty || part.length() > 0)
                parts.add(part);
        }
        return parts.toArray(new String[0]);
    }

    // compares in constant time
    public static boolean bytesEqual(byte[] a, byte[] b) {
        return MessageDigest.isEqual(a, b);
    }
}
