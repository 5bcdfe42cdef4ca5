package BraviBex;

/**
 * Reads bits least significant first from a byte array.
 */
public class BitInput {
    protected byte[] input = ByteArrays.EMPTY;
    protected int inputPos;
    protected int bitBuffer;
    protected int bitCount;

    public int readBits(int n) {
        return readBitsDirect(n);
    }

    // returns -1, consuming nothing, when fewer than n bits are left
    public int readBitsDirect(int n) {
        while (bitCount < n) {
            if (inputPos >= input.length)
                return -1;
            bitBuffer |= (input[inputPos++] & 0xFF) << bitCount;
            bitCount += 8;
        }
        int value = bitBuffer & ((1 << n) - 1);
        bitBuffer >>>= n;
        bitCount -= n;
        return value;
    }
}
