/*
 * Receives a slice of bytes; StringEncoder reuses its buffer after each call.
 */
package BraviBex;

public interface ValueWriter {
    void write(byte[] buffer, int offset, int length) throws Exception;
}
