/*
 * Extends ByteArrayOutputStream with fixed-width little-endian integer writers and charset string
 * writers.
 */
package BraviBex;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Packet bytes with little-endian integers (MySQL protocol).
 */
public class PacketOutputStream extends ByteArrayOutputStream {
    public static byte[] getBytes(String s, Charset charset) {
        return s.getBytes(charset);
    }

    public void writeByte(int b) {
        write(b);
    }

    public void writeShort(int v) {
        writeLittleEndian(v, 2);
    }

    public void writeInt24(int v) {
        writeLittleEndian(v, 3);
    }

    public void writeInt(int v) {
        writeLittleEndian(v, 4);
    }

    public void writeLong(long v) {
        writeLittleEndian(v, 8);
    }

    public void writeString(String s, Charset charset) {
        writeBytes(getBytes(s, charset));
    }

    private void writeLittleEndian(long v, int size) {
        // The low byte is written first, and write keeps only the low 8 bits of each shifted
        // value. Example: writeInt24(0x010203) writes 03 02 01.
        for (int i = 0; i < size; i++)
            write((int) (v >>> 8 * i));
    }
}
