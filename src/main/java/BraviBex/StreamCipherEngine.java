/*
 * Generates the ChaCha20 keystream one 64-byte block at a time and XORs it into the data, so the
 * same call both encrypts and decrypts. init must come before process. Bytes left over in a block
 * serve the next process call before a new block is made.
 */
package BraviBex;

import java.util.Arrays;

/**
 * ChaCha20 (RFC 8439): the keystream runs on across calls to process.
 */
public class StreamCipherEngine {
    private final int[] state = new int[16];
    private final byte[] keystream = new byte[64];
    private int used = 64;

    public void reset() {
        Arrays.fill(state, 0);
        used = 64;
    }

    public void init(byte[] key, byte[] nonce, long counter) {
        state[0] = 0x61707865;
        state[1] = 0x3320646e;
        state[2] = 0x79622d32;
        state[3] = 0x6b206574;
        for (int i = 0; i < 8; i++)
            state[4 + i] = readIntLE(key, 4 * i);
        // Only the low 32 bits of counter are kept. The key needs 32 bytes and the nonce 12, or
        // readIntLE reads past the end of the array.
        state[12] = (int) counter;
        for (int i = 0; i < 3; i++)
            state[13 + i] = readIntLE(nonce, 4 * i);
        used = 64;
    }

    // XORs the keystream into data in place
    public void process(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // A used value of 64 means the current block is spent. For example, 100 bytes take all
            // of one block and 36 of the next, which leaves 28 for the next call.
            if (used == 64)
                nextBlock();
            data[i] ^= keystream[used++];
        }
    }

    private void nextBlock() {
        int[] x = state.clone();
        for (int i = 0; i < 10; i++) {
            quarterRound(x, 0, 4, 8, 12);
            quarterRound(x, 1, 5, 9, 13);
            quarterRound(x, 2, 6, 10, 14);
            quarterRound(x, 3, 7, 11, 15);
            quarterRound(x, 0, 5, 10, 15);
            quarterRound(x, 1, 6, 11, 12);
            quarterRound(x, 2, 7, 8, 13);
            quarterRound(x, 3, 4, 9, 14);
        }
        // Adding the input state to the mixed copy, then writing each word little-endian, gives
        // the 64 keystream bytes.
        for (int i = 0; i < 16; i++) {
            int v = x[i] + state[i];
            for (int j = 0; j < 4; j++)
                keystream[4 * i + j] = (byte) (v >>> 8 * j);
        }
        state[12]++;
        used = 0;
    }

    private static int readIntLE(byte[] b, int off) {
        // The top byte needs no mask, because shifting by 24 drops its sign-extended bits.
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | b[off + 3] << 24;
    }

    private static void quarterRound(int[] x, int a, int b, int c, int d) {
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
    }
}
