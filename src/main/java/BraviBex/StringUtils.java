/*
 * Static helpers for null-tolerant string checks, conversion of text to numbers and booleans,
 * splitting, name normalization and masking. They also fill a TableRef of settings from
 * properties, response paths and a table name. transform runs an expression through
 * StatementParser, ExprRewriter and evaluation.
 */
package BraviBex;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * String helpers shared by the whole core.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String ifEmpty(String s, String fallback) {
        // Only null or "" give the fallback; whitespace counts as a value.
        return isNullOrEmpty(s) ? fallback : s;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls count as equal; a null against text does not.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Replaces each {n} of the format by args[n]; other text, quotes included, stays as it is. */
    public static String format(String format, Object... args) {
        if (format == null || args == null) {
            return format;
        }
        String result = format;
        for (int i = 0; i < args.length; i++) {
            // Passes run in index order, so "{0}-{1}" with "a" and "b" gives "a-b". A "{1}" inside
            // the text of args[0] is itself replaced on the next pass, and null args print as
            // "null".
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    /** An empty value gives the default; anything else must be a number. */
    public static int toInt(String s, int def) {
        // Whitespace-only or non-numeric text makes parseInt throw NumberFormatException instead
        // of giving def.
        return isNullOrEmpty(s) ? def : Integer.parseInt(s.trim());
    }

    public static double toDouble(String s, double def) {
        return isNullOrEmpty(s) ? def : Double.parseDouble(s.trim());
    }

    public static boolean toBoolean(String s, boolean def) {
        if (isNullOrEmpty(s)) {
            return def;
        }
        s = s.trim();
        // Any other text, " 2" and "maybe" included, gives false rather than def; def covers only
        // null or empty input.
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on") || s.equals("1");
    }

    public static String booleanToString(boolean b) {
        return b ? "true" : "false";
    }

    public static String asString(Object o) {
        return o == null ? null : o.toString();
    }

    public static byte[] toBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    public static String[] split(String s, boolean trim, char separator) {
        List<String> parts = new ArrayList<String>();
        if (s != null) {
            int start = 0;
            // Running i up to the length closes the last part. So "a,,b" gives "a", "" and "b";
            // "a," ends with ""; "" gives one empty part; and null gives none.
            for (int i = 0; i <= s.length(); i++) {
                if (i == s.length() || s.charAt(i) == separator) {
                    String part = s.substring(start, i);
                    parts.add(trim ? part.trim() : part);
                    start = i + 1;
                }
            }
        }
        return parts.toArray(new String[0]);
    }

    public static String replaceAll(String s, String regex, String replacement) {
        return s == null ? null : s.replaceAll(regex, replacement);
    }

    public static String getSystemProperty(String name, String def) {
        return System.getProperty(name, def);
    }

    /** The lowercase name without the brackets, quotes or backticks that may surround it. */
    public static String normalizeName(String name) {
        if (name == null) {
            return null;
        }
        // Strips these characters anywhere in the name, not only at its ends, so "[dbo]" and
        // "`Dbo`" both give "dbo".
        return name.replaceAll("[\\[\\]\"`]", "").trim().toLowerCase();
    }

    /** A value of a secret property (one secretNames lists) is hidden behind asterisks. */
    public static String maskValue(String key, String value, String[] secretNames) {
        if (isNullOrEmpty(value) || secretNames == null) {
            return value;
        }
        for (String secret : secretNames) {
            // The key is matched without regard to case, and a null key matches nothing.
            if (secret.equalsIgnoreCase(key)) {
                return "********";
            }
        }
        return value;
    }

    /** Copies each property into the settings; a value already set stays unless overwrite is asked. */
    public static void applyProperties(Hashtable<String, Object> props, TableRef settings, boolean overwrite) {
        if (props == null) {
            return;
        }
        Enumeration<String> keys = props.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            Object value = props.get(key);
            // Non-text values are skipped. Hashtable enumeration order is unspecified, which
            // matters only when two keys differ just in case, since both map to one lowercase key.
            if (value instanceof String && (overwrite || settings.get(key) == null)) {
                settings.set(key, (String) value);
            }
        }
    }

    /** Records where an answer holds its error, warning, row count, key and id values. */
    public static void setResponsePaths(TableRef settings, String[] errorMessagePaths, String[] errorCodePaths, String[] warningPaths,
            String[] sqlStatePaths, String rowCountPath, String[] keyPaths, String[] metaPaths, String idPath) {
        setPath(settings, "errormessagepath", errorMessagePaths);
        setPath(settings, "errorcodepath", errorCodePaths);
        setPath(settings, "warningpath", warningPaths);
        setPath(settings, "sqlstatepath", sqlStatePaths);
        setPath(settings, "keypath", keyPaths);
        setPath(settings, "metapath", metaPaths);
        // The list paths are joined by setPath ("a","b" gives "a,b") and set only when the key is
        // still unset. These two paths always replace an existing value.
        if (rowCountPath != null) {
            settings.set("rowcountpath", rowCountPath);
        }
        if (idPath != null) {
            settings.set("idpath", idPath);
        }
    }

    private static void setPath(TableRef settings, String key, String[] paths) {
        if (paths != null && settings.get(key) == null) {
            settings.set(key, String.join(",", paths));
        }
    }

    /** Splits "schema.table" (brackets allowed) into the reference's schema and table names. */
    public static void parseTableName(String name, TableRef ref, boolean overwrite) {
        if (name == null) {
            return;
        }
        // The last dot splits the name, so "db.dbo.t" gives table "t" and schema "db.dbo". A
        // leading dot, as in ".t", sets the table only.
        int dot = name.lastIndexOf('.');
        String table = normalizeName(dot < 0 ? name : name.substring(dot + 1));
        if (overwrite || ref.get("tablename") == null) {
            ref.set("tablename", table);
        }
        if (dot > 0 && (overwrite || ref.get("schemaname") == null)) {
            ref.set("schemaname", normalizeName(name.substring(0, dot)));
        }
    }

    /** Evaluates an SQL expression given as text and returns its value as text. */
    public static String transform(String expression) throws RsdLookupException {
        // Lookup failures pass through unchanged. Any other exception, such as a parse error,
        // becomes an RsdLookupException with code "Generic Core".
        try {
            Node node = new ExprRewriter().rewriteExpr(StatementParser.parseExpression(expression));
            return ((Expression) node).evaluate(new EvaluationContext(null)).toString();
        } catch (RsdLookupException e) {
            throw e;
        } catch (Exception e) {
            throw new RsdLookupException("Generic Core", e.getMessage(), e);
        }
    }
}
