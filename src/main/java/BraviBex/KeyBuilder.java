package BraviBex;

/**
 * Builds the key of a pool from the properties that set it apart.
 */
public class KeyBuilder {
    private final StringBuilder key = new StringBuilder();

    public void append(String part) {
        key.append(';').append(part);
    }

    public String build() {
        return key.toString();
    }
}
