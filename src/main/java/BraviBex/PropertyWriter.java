/*
 * Appends MQTT-style encoded values to the stream's own byte buffer.
 */
package BraviBex;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes MQTT variable byte integers and length-prefixed UTF-8 strings.
 */
public class PropertyWriter extends ByteArrayOutputStream {
    public void writeVarInt(int n) {
        do {
            // Seven bits go in each byte, the low group first, with the high bit marking that more
            // follow: 200 writes 200 then 1.
            write(n > 127 ? (n & 127) | 128 : n);
            n >>>= 7;
        } while (n > 0);
    }

    public void writeString(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        write(b.length >> 8);
        write(b.length);
        writeBytes(b);
    }
}
