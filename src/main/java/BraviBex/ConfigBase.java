/*
 * Holds a two-dimensional array of configuration entries, stored as passed at construction;
 * defaultEntries is empty.
 */
package BraviBex;

/**
 * Configuration entries as name/value pairs.
 */
class ConfigBase {
    protected static final String[][] defaultEntries = new String[0][];
    protected final String[][] entries;

    ConfigBase(String[][] entries) {
        this.entries = entries;
    }
}
