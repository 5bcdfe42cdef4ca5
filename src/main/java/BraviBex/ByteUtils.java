/*
 * Formats bytes as lowercase hexadecimal, two digits per byte, with no separators.
 */
package BraviBex;

import java.util.HexFormat;

public class ByteUtils {
    public static String toHex(byte[] b) {
        return HexFormat.of().formatHex(b);
    }
}
