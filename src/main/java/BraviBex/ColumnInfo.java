/*
 * Holds the error code, SQL state and message of an error packet. They are set once in the
 * constructor, kept as passed (null included) and exposed only through getters.
 */
package BraviBex;

/**
 * The error an error packet reports.
 */
public class ColumnInfo {
    private final int errorCode;
    private final String sqlState;
    private final String message;

    public ColumnInfo(int errorCode, String sqlState, String message) {
        this.errorCode = errorCode;
        this.sqlState = sqlState;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getSqlState() {
        return sqlState;
    }

    public String getMessage() {
        return message;
    }
}
