/*
 * Writes inflated bytes both to the output and to a circular window of fixed size, which back
 * references copy from.
 */
package BraviBex;

import java.io.ByteArrayOutputStream;

/**
 * The inflated output with the window that back references copy from.
 */
public class OutputWindow {
    private final byte[] window;
    private int pos;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public OutputWindow(int size) {
        window = new byte[size];
    }

    public void write(int b) {
        window[pos] = (byte) b;
        pos = (pos + 1) % window.length;
        out.write(b);
    }

    /**
     * The copy goes byte by byte, so an overlapping match repeats recent output. Example: distance
     * 1 and length 4 repeat the last byte four times.
     */
    public void copy(int length, int distance) {
        while (length-- > 0)
            write(window[(pos - distance + window.length) % window.length]);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
