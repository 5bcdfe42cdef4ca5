package BraviBex;

/**
 * A parameter value that cannot be used; the message names the value.
 */
public class ParameterException extends Exception {
    public ParameterException(int position, String message, Throwable cause) {
        super(message, cause);
    }
}
