package BraviBex;

import java.util.Hashtable;

/**
 * A row or a set of settings: text values under lowercase keys.
 */
public class TableRef extends Hashtable<String, String> {

    public String get(String key) {
        return key == null ? null : super.get(key.toLowerCase());
    }

    /** Stores the value under the lowercase key; a null value removes the key. */
    public void set(String key, String value) {
        if (value == null) {
            remove(key.toLowerCase());
        } else {
            put(key.toLowerCase(), value);
        }
    }

    /** Names the columns an output row takes; "*" takes every value set. */
    public void select(String columns) {
        set("_select", columns);
    }
}
