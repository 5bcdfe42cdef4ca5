/*
 * Builds the AES S-box once, when the class loads, from each byte's multiplicative inverse in
 * GF(2^8) followed by an affine mix of rotations. expandKey must run first: it fills a
 * caller-owned table with round-key words and returns the round count, and processBlock takes both
 * to encrypt a 16-byte block in place.
 */
package BraviBex;

/**
 * AES encryption (FIPS-197) of one 16-byte block with an expanded key table.
 */
public class BlockCipher {
    private static final int[] SBOX = new int[256];

    static {
        for (int a = 0; a < 256; a++) {
            int inv = 0;
            // A brute-force search for the inverse; 0 has none, so its entry is the affine
            // constant alone.
            for (int b = 1; a != 0 && inv == 0; b++)
                if (multiply(a, b) == 1)
                    inv = b;
            SBOX[a] = inv ^ rotate(inv, 1) ^ rotate(inv, 2) ^ rotate(inv, 3) ^ rotate(inv, 4) ^ 0x63;
        }
    }

    private static int rotate(int x, int n) {
        return ((x << n) | (x >>> (8 - n))) & 0xFF;
    }

    private static int xtime(int x) {
        // Multiplies by x, reducing by the field polynomial when the top bit shifts out.
        return ((x << 1) ^ ((x & 0x80) != 0 ? 0x1B : 0)) & 0xFF;
    }

    private static int multiply(int a, int b) {
        int p = 0;
        for (; b != 0; b >>= 1, a = xtime(a))
            if ((b & 1) != 0)
                p ^= a;
        return p;
    }

    private static int subWord(int w) {
        return SBOX[w >>> 24] << 24 | SBOX[(w >>> 16) & 0xFF] << 16 | SBOX[(w >>> 8) & 0xFF] << 8 | SBOX[w & 0xFF];
    }

    // fills table with the round keys (big-endian words); returns the round count
    public static int expandKey(byte[] key, int off, int len, int[] table, int[] scratch) {
        // rounds = len/4 + 6, so a 16-byte key gives 10 rounds and a 44-word table, and a 32-byte
        // key gives 14 rounds and 60 words; the table must hold 4*(rounds+1) words.
        int nk = len / 4;
        int rounds = nk + 6;
        int rcon = 1;
        for (int i = 0; i < 4 * (rounds + 1); i++) {
            if (i < nk) {
                int p = off + 4 * i;
                table[i] = (key[p] & 0xFF) << 24 | (key[p + 1] & 0xFF) << 16 | (key[p + 2] & 0xFF) << 8 | (key[p + 3] & 0xFF);
                continue;
            }
            int t = table[i - 1];
            if (i % nk == 0) {
                // Every nk-th word is rotated one byte left, substituted and mixed with the round
                // constant, which doubles in the field each time.
                t = subWord(Integer.rotateLeft(t, 8)) ^ rcon << 24;
                rcon = xtime(rcon);
            }
            else if (nk > 6 && i % nk == 4)
                t = subWord(t);
            table[i] = table[i - nk] ^ t;
        }
        return rounds;
    }

    public static void processBlock(byte[] block, int[] table, int rounds) {
        int[] s = new int[16];
        // Round 0 only adds the first round key, and the last round skips MixColumns.
        for (int round = 0; round <= rounds; round++) {
            if (round > 0) {
                for (int i = 0; i < 16; i++) // SubBytes and ShiftRows
                    s[i] = SBOX[block[(i + 4 * (i % 4)) % 16] & 0xFF];
                for (int c = 0; round < rounds && c < 16; c += 4) { // MixColumns
                    int a0 = s[c], a1 = s[c + 1], a2 = s[c + 2], a3 = s[c + 3], all = a0 ^ a1 ^ a2 ^ a3;
                    s[c] ^= all ^ xtime(a0 ^ a1);
                    s[c + 1] ^= all ^ xtime(a1 ^ a2);
                    s[c + 2] ^= all ^ xtime(a2 ^ a3);
                    s[c + 3] ^= all ^ xtime(a3 ^ a0);
                }
                for (int i = 0; i < 16; i++)
                    block[i] = (byte) s[i];
            }
            // Byte i takes byte i%4 of word i/4, most significant first, and the cast to byte
            // keeps only the low eight bits.
            for (int i = 0; i < 16; i++) // AddRoundKey
                block[i] ^= table[4 * round + i / 4] >>> (24 - 8 * (i % 4));
        }
    }
}
