/*
 * Reads little-endian integers and charset strings from a byte array in order, advancing a single
 * cursor.
 */
package BraviBex;

import java.nio.charset.Charset;

/**
 * Reads a MySQL packet: little-endian integers and strings.
 */
public class PacketReader {
    private final byte[] data;
    private int pos;

    public PacketReader(byte[] data) {
        this.data = data;
    }

    public static String decodeString(byte[] b, int off, int len, Charset charset) {
        return new String(b, off, len, charset);
    }

    public boolean hasMore() {
        return pos < data.length;
    }

    public int readByte() {
        // The mask makes the byte unsigned, from 0 to 255.
        return data[pos++] & 0xFF;
    }

    public int readInt16() {
        return (int) readLittleEndian(2);
    }

    public int readInt24() {
        return (int) readLittleEndian(3);
    }

    public long readInt64() {
        return readLittleEndian(8);
    }

    public String readString(int length, Charset charset) {
        // The cursor moves first, so the string is decoded from the bytes just skipped.
        pos += length;
        return decodeString(data, pos - length, length, charset);
    }

    private long readLittleEndian(int size) {
        long value = 0;
        for (int i = 0; i < size; i++)
            value |= (long) readByte() << 8 * i;
        return value;
    }
}
