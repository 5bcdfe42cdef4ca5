/*
 * Combines a write buffer with a sequential reader over the same bytes. The reader starts at
 * offset 0, and the buffer can also read and write QUIC variable-length integers.
 */
package BraviBex;

import java.util.Arrays;

/**
 * A packet being written, or read from its start; also reads and writes QUIC varints (RFC 9000 section 16).
 */
public class PacketBuffer extends PacketOutputStream {
    private int readPos;

    public PacketBuffer() {
    }

    public PacketBuffer(byte[] data) {
        buf = data;
        count = data.length;
    }

    public int readByte() {
        return buf[readPos++] & 0xFF;
    }

    public byte[] readBytes(int n) {
        return Arrays.copyOfRange(buf, readPos, readPos += n);
    }

    public long readVarInt() {
        int first = readByte();
        long value = first & 0x3F;
        // The top two bits of the first byte give the length as 1 << prefix bytes. Example: 0x40
        // 0x25 is two bytes long and gives 37.
        for (int i = 1; i < 1 << (first >> 6); i++)
            value = value << 8 | readByte();
        return value;
    }

    public void writeVarInt(long v) {
        // Example: 300 needs 2 bytes. Prefix 1 goes into the top two bits, giving 0x412C, which is
        // written as 0x41 0x2C.
        int size = v < 64 ? 1 : v < 16384 ? 2 : v < 1 << 30 ? 4 : 8;
        long prefix = (long) Integer.numberOfTrailingZeros(size) << (8 * size - 2); // 0-3 for 1, 2, 4, 8 bytes
        for (int i = size - 1; i >= 0; i--)
            write((int) ((v | prefix) >>> 8 * i));
    }
}
