/*
 * Gives an exception's message, or its class name when the message is null.
 */
package BraviBex;

public class ExceptionFormatter {
    public static String getMessage(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }
}
