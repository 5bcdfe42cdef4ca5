/*
 * A checked exception created with a numeric code and a message.
 */
package BraviBex;

public class DecompressionException extends Exception {
    public DecompressionException(int code, String message) {
        super(message);
    }
}
