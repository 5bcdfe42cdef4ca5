/*
 * Computes a Poly1305 tag with BigInteger arithmetic modulo 2^130-5. init clamps r from the first
 * 16 key bytes and takes s from the next 16. update buffers input into 16-byte blocks and folds
 * each full block into the accumulator. doFinal folds in any partial block and stores the 16-byte
 * tag for getMac. restart begins a new message under the same key.
 */
package BraviBex;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Poly1305 (RFC 8439 section 2.5) keyed by the first 32 bytes of a ChaCha20 block.
 */
public class MacEngine {
    private static final BigInteger P = BigInteger.ONE.shiftLeft(130).subtract(BigInteger.valueOf(5));

    private BigInteger r, s, acc;
    private final byte[] block = new byte[16];
    private int count;
    private byte[] mac;

    public void reset() {
        r = s = null;
        restart();
    }

    // starts a new message under the same key
    public void restart() {
        acc = BigInteger.ZERO;
        count = 0;
        mac = null;
    }

    public void init(byte[] keyBlock) {
        byte[] k = Arrays.copyOf(keyBlock, 16); // r, clamped
        // The clamp clears the top four bits of bytes 3, 7, 11 and 15. It also clears the low two
        // bits of bytes 4, 8 and 12.
        for (int i = 3; i < 16; i += 4) {
            k[i] &= 15;
            if (i < 15)
                k[i + 1] &= (byte) 252;
        }
        r = toNumber(k, 0, 16);
        s = toNumber(keyBlock, 16, 16);
        restart();
    }

    public void update(byte[] data, int off, int len) {
        for (int i = 0; i < len; i++) {
            block[count++] = data[off + i];
            if (count == 16)
                addBlock();
        }
    }

    public void doFinal() {
        if (count > 0)
            addBlock();
        // Keeping only the 16 low bytes takes acc + s modulo 2^128. The bytes are reversed because
        // toByteArray is big-endian.
        byte[] t = acc.add(s).toByteArray();
        mac = new byte[16];
        // If the sum has fewer than 16 bytes, the higher tag bytes stay zero.
        for (int i = 0; i < 16 && i < t.length; i++)
            mac[i] = t[t.length - 1 - i];
    }

    public byte[] getMac() {
        return mac;
    }

    private void addBlock() {
        // setBit adds the 0x01 byte just above the block's last byte, so a short final block is
        // padded the same way.
        acc = acc.add(toNumber(block, 0, count).setBit(8 * count)).multiply(r).mod(P);
        count = 0;
    }

    // little-endian bytes as an unsigned number
    private static BigInteger toNumber(byte[] b, int off, int len) {
        byte[] be = new byte[len];
        for (int i = 0; i < len; i++)
            be[i] = b[off + len - 1 - i];
        return new BigInteger(1, be);
    }
}
