/*
 * Inflates a DEFLATE stream block by block into an OutputWindow. Stored blocks are copied as they
 * are, fixed blocks use the standard literal and distance code lengths, and dynamic blocks use
 * tables read by HuffmanInflater. A subclass must supply outputWindow and fill the length and
 * distance base tables before inflate is called. Running out of input or meeting a bad code throws
 * DecompressionException.
 */
package BraviBex;

import java.util.Arrays;

/**
 * Inflates stored, fixed and dynamic Huffman blocks with the tables the subclass fills.
 */
public abstract class InflaterBase extends BitInput {
    // allocated here: the subclass constructor fills them first thing
    protected int[] lengthBase = new int[29];
    protected int[] lengthExtraBits = new int[29];
    protected int[] distanceBase = new int[32];
    protected int[] distanceExtraBits = new int[32];
    protected HuffmanInflater huffmanDecoder;
    protected OutputWindow outputWindow;
    protected int state; // 1 once the final block has been read

    protected abstract void initTables();

    public byte[] inflate(byte[] data) throws DecompressionException {
        input = data;
        inputPos = 0;
        // The first header bit of each block is the final-block flag, so the loop stops after the
        // block that sets it.
        while (state == 0) {
            state = bits(1);
            int type = bits(2);
            if (type == 0) {
                // Drops the bits left over in the current byte so that LEN is read from a byte
                // boundary.
                bitBuffer >>>= bitCount % 8;
                bitCount -= bitCount % 8;
                int length = bits(16);
                // Skips NLEN, the one's complement of LEN.
                bits(16);
                while (length-- > 0)
                    outputWindow.write(bits(8));
            }
            else if (type == 1) {
                byte[] literals = new byte[288], distances = new byte[32];
                // These are the fixed code lengths: 0-143 get 8 bits, 144-255 get 9, 256-279 get
                // 7, and 280-287 get 8.
                for (int i = 0; i < 288; i++)
                    literals[i] = (byte) (i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8);
                Arrays.fill(distances, (byte) 5);
                inflateBlock(new HuffmanTable(literals), new HuffmanTable(distances));
            }
            else if (type == 2) {
                huffmanDecoder = new HuffmanInflater();
                // A false result means the dynamic header was cut short.
                if (!huffmanDecoder.readHeader(this))
                    throw new DecompressionException(102, "Unexpected end of data");
                inflateBlock(huffmanDecoder.getLiteralDecoder(), huffmanDecoder.getDistanceDecoder());
            }
            else
                throw new DecompressionException(103, "Invalid block type");
        }
        return outputWindow.toByteArray();
    }

    private void inflateBlock(HuffmanTable literals, HuffmanTable distances) throws DecompressionException {
        // Symbol 256 ends the block, symbols below it are literal bytes, and symbols from 257 up
        // are match lengths.
        for (int symbol = symbol(literals); symbol != 256; symbol = symbol(literals)) {
            if (symbol < 256) {
                outputWindow.write(symbol);
                continue;
            }
            // Example: symbol 265 reads lengthBase[8] plus lengthExtraBits[8] more bits. The
            // distance code that follows is resolved the same way.
            int length = lengthBase[symbol - 257] + bits(lengthExtraBits[symbol - 257]);
            int d = symbol(distances);
            outputWindow.copy(length, distanceBase[d] + bits(distanceExtraBits[d]));
        }
    }

    /**
     * readBits gives a negative value when input runs out, and this turns that into an exception.
     */
    private int bits(int n) throws DecompressionException {
        int value = readBits(n);
        if (value < 0)
            throw new DecompressionException(102, "Unexpected end of data");
        return value;
    }

    private int symbol(HuffmanTable table) throws DecompressionException {
        int value = table.decodeSymbol(this);
        if (value < 0)
            throw new DecompressionException(104, "Invalid or truncated Huffman code");
        return value;
    }
}
