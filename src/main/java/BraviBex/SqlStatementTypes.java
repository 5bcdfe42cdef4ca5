/*
 * Classifies SQL text as a query or a data change by its leading keyword alone, without parsing
 * the rest.
 */
package BraviBex;

import java.util.Arrays;

/**
 * The kind of a statement by its first word.
 */
final class SqlStatementTypes {
    static boolean isSelect(String sql) {
        return firstWord(sql).equals("SELECT");
    }

    static boolean isUpdate(String sql) {
        return Arrays.asList("INSERT", "UPDATE", "DELETE", "UPSERT", "MERGE", "REPLACE").contains(firstWord(sql));
    }

    /**
     * Takes the run of letters at the start of the trimmed text, upper-cased; e.g. " insert into
     * t" gives INSERT, while "(SELECT 1)" gives an empty word, so neither test matches it.
     */
    private static String firstWord(String sql) {
        String s = sql.trim();
        int i = 0;
        while (i < s.length() && Character.isLetter(s.charAt(i))) {
            i++;
        }
        return s.substring(0, i).toUpperCase();
    }
}
