package BraviBex;

/**
 * The core exception: every failure inside the driver carries a code and a message. DriverUtils
 * turns it into an SQLException at the JDBC edge.
 */
public class RsdLookupException extends Exception {
    private final String code;

    public RsdLookupException(String code, String message) {
        super(message);
        this.code = code;
    }

    public RsdLookupException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
