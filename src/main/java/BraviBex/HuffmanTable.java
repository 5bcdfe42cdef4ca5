/*
 * Builds a canonical Huffman decoder from per-symbol code lengths and decodes symbols one bit at a
 * time from a BitInput. The constructor counts codes of each length and sorts symbols by length,
 * then by symbol value. decodeSymbol compares the growing code with the first code of each length.
 */
package BraviBex;

/**
 * Canonical Huffman code built from code lengths (RFC 1951 section 3.2.2).
 */
public class HuffmanTable {
    private final int[] counts = new int[16];
    private final int[] symbols;

    public HuffmanTable(byte[] lengths) {
        // A length of 0 means the symbol has no code, so symbols can end up only partly filled.
        symbols = new int[lengths.length];
        int[] offsets = new int[16];
        for (byte length : lengths)
            counts[length]++;
        // Symbols with length 0 were counted here and must not take decode slots.
        counts[0] = 0;
        for (int i = 1; i < 15; i++)
            offsets[i + 1] = offsets[i] + counts[i];
        // Example: lengths {2,1,3,3} give symbols = {1,0,2,3}, so the codes are 0→1, 10→0, 110→2
        // and 111→3.
        for (int s = 0; s < lengths.length; s++)
            if (lengths[s] != 0)
                symbols[offsets[lengths[s]]++] = s;
    }

    // returns -1, consuming nothing, when the bits run out or form no code
    public int decodeSymbol(BitInput in) {
        // The saved state lets a failed decode leave the input where it was.
        int buffer = in.bitBuffer, count = in.bitCount, pos = in.inputPos;
        int code = 0, first = 0, index = 0;
        for (int len = 1; len < 16; len++) {
            int bit = in.readBits(1);
            if (bit < 0)
                break;
            code |= bit;
            // Tracing bits 1,0 with the example table: at length 1, code 1 is not below 1 code. At
            // length 2, first is 2 and code is 2, so it returns symbols[1+0], which is 0.
            if (code - first < counts[len])
                return symbols[index + code - first];
            index += counts[len];
            first = (first + counts[len]) << 1;
            code <<= 1;
        }
        in.bitBuffer = buffer;
        in.bitCount = count;
        in.inputPos = pos;
        return -1;
    }
}
