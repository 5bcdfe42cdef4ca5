package BraviBex;

import java.util.Hashtable;

/**
 * Connection string parsing and session queries.
 */
public class CoreUtils {

    /**
     * Parses "Name=Value;Name2='a;b'" pairs. Values may be quoted with ' or " (a doubled quote
     * stands for itself); names are trimmed and, when asked, lowercased.
     */
    public static Hashtable<String, String> parseConnectionString(String s, boolean lowerKeys) throws RsdLookupException {
        Hashtable<String, String> result = new Hashtable<String, String>();
        int i = 0;
        int n = s == null ? 0 : s.length();
        while (i < n) {
            int eq = s.indexOf('=', i);
            int semi = s.indexOf(';', i);
            if (eq < 0 || (semi >= 0 && semi < eq)) {
                if (s.substring(i, semi < 0 ? n : semi).trim().length() > 0) {
                    throw new RsdLookupException("Generic Core", "Invalid connection string near [" + s.substring(i) + "].");
                }
                i = semi < 0 ? n : semi + 1;
                continue;
            }
            String name = s.substring(i, eq).trim();
            StringBuilder value = new StringBuilder();
            i = eq + 1;
            while (i < n && s.charAt(i) == ' ') {
                i++;
            }
            if (i < n && (s.charAt(i) == '\'' || s.charAt(i) == '"')) {
                char quote = s.charAt(i++);
                while (i < n && !(s.charAt(i) == quote && (i + 1 >= n || s.charAt(i + 1) != quote))) {
                    if (s.charAt(i) == quote) {
                        i++;
                    }
                    value.append(s.charAt(i++));
                }
                i = s.indexOf(';', i);
                i = i < 0 ? n : i + 1;
            } else {
                semi = s.indexOf(';', i);
                value.append(s, i, semi < 0 ? n : semi);
                i = semi < 0 ? n : semi + 1;
            }
            result.put(lowerKeys ? name.toLowerCase() : name, value.toString());
        }
        return result;
    }

    /** True when the session must run its requests one after the other. */
    public static boolean isSerial(ConnectionHolder connection) {
        return true;
    }
}
