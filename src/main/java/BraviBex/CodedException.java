/*
 * A checked exception that pairs a message with an integer code, which callers read back through
 * getCode.
 */
package BraviBex;

public class CodedException extends Exception {
    private final int code;

    public CodedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
