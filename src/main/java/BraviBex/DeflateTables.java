/*
 * Sets up a decoder: the constructor fills the length and distance lookup tables, then resets the
 * bit reader, Huffman decoder, output window and state. Each table index pairs a base value with
 * the extra-bit count at the same index, and a decoded value is the base plus the number read from
 * that many following bits. The 29 length entries reach lengths up to 65538. The 32 distance
 * entries reach distances up to 65536, the same size as the output window created here.
 */
package BraviBex;

/**
 * Holds the length and distance tables for the DEFLATE algorithm.
 */
public  class DeflateTables extends InflaterBase {

    /**
     * Construct the object reference and initialize the DEFLATE tables.
     */
    public DeflateTables() {
        // The tables are filled before anything else. initTables writes into inherited arrays,
        // which must hold at least 29 length entries and 32 distance entries.
        initTables();
        // The bit buffer starts empty, so no pending input bits carry into the first read.
        bitBuffer = 0;
        bitCount = 0;
        huffmanDecoder = new HuffmanInflater();
        // The 65536-byte window covers the largest distance the tables can express: 49153 plus
        // 16383 from 14 extra bits.
        outputWindow = new OutputWindow(65536);
        state = 0;
    }
    
    /**
     * Initialize the tables used for inflating compressed data.
     */
    @Override
    protected void initTables() {

        // Initialize the length base table
        int pos = 0;
        // Each range starts right after the previous one ends: base 11 with 1 extra bit spans 11
        // to 12, and the next base is 13.
        lengthBase[pos++] = 3;
        lengthBase[pos++] = 4;
        lengthBase[pos++] = 5;
        lengthBase[pos++] = 6;
        lengthBase[pos++] = 7;
        lengthBase[pos++] = 8;
        lengthBase[pos++] = 9;
        lengthBase[pos++] = 10;
        lengthBase[pos++] = 11;
        lengthBase[pos++] = 13;
        lengthBase[pos++] = 15;
        lengthBase[pos++] = 17;
        lengthBase[pos++] = 19;
        lengthBase[pos++] = 23;
        lengthBase[pos++] = 27;
        lengthBase[pos++] = 31;
        lengthBase[pos++] = 35;
        lengthBase[pos++] = 43;
        lengthBase[pos++] = 51;
        lengthBase[pos++] = 59;
        lengthBase[pos++] = 67;
        lengthBase[pos++] = 83;
        lengthBase[pos++] = 99;
        lengthBase[pos++] = 115;
        lengthBase[pos++] = 131;
        lengthBase[pos++] = 163;
        lengthBase[pos++] = 195;
        lengthBase[pos++] = 227;
        // The final length entry restarts at base 3 and pairs with 16 extra bits, so it spans 3 to
        // 65538.
        lengthBase[pos++] = 3;

        // Initialize the length extra bits table
        pos = 0;
        // These extra-bit counts run in step with lengthBase; the first eight entries carry none,
        // so they name the exact lengths 3 to 10.
        lengthExtraBits[pos++] = 0;
        lengthExtraBits[pos++] = 0;
        lengthExtraBits[pos++] = 0;
        lengthExtraBits[pos++] = 0;
        lengthExtraBits[pos++] = 0;
        lengthExtraBits[pos++] = 0;
        lengthExtraBits[pos++] = 0;
        lengthExtraBits[pos++] = 0;
        lengthExtraBits[pos++] = 1;
        lengthExtraBits[pos++] = 1;
        lengthExtraBits[pos++] = 1;
        lengthExtraBits[pos++] = 1;
        lengthExtraBits[pos++] = 2;
        lengthExtraBits[pos++] = 2;
        lengthExtraBits[pos++] = 2;
        lengthExtraBits[pos++] = 2;
        lengthExtraBits[pos++] = 3;
        lengthExtraBits[pos++] = 3;
        lengthExtraBits[pos++] = 3;
        lengthExtraBits[pos++] = 3;
        lengthExtraBits[pos++] = 4;
        lengthExtraBits[pos++] = 4;
        lengthExtraBits[pos++] = 4;
        lengthExtraBits[pos++] = 4;
        lengthExtraBits[pos++] = 5;
        lengthExtraBits[pos++] = 5;
        lengthExtraBits[pos++] = 5;
        lengthExtraBits[pos++] = 5;
        lengthExtraBits[pos++] = 16;
        
        // Initialize the distance base table
        pos = 0;
        // Distance bases follow the same rule: base 5 with 1 extra bit spans 5 to 6, and base 7
        // begins next.
        distanceBase[pos++] = 1;
        distanceBase[pos++] = 2;
        distanceBase[pos++] = 3;
        distanceBase[pos++] = 4;
        distanceBase[pos++] = 5;
        distanceBase[pos++] = 7;
        distanceBase[pos++] = 9;
        distanceBase[pos++] = 13;
        distanceBase[pos++] = 17;
        distanceBase[pos++] = 25;
        distanceBase[pos++] = 33;
        distanceBase[pos++] = 49;
        distanceBase[pos++] = 65;
        distanceBase[pos++] = 97;
        distanceBase[pos++] = 129;
        distanceBase[pos++] = 193;
        distanceBase[pos++] = 257;
        distanceBase[pos++] = 385;
        distanceBase[pos++] = 513;
        distanceBase[pos++] = 769;
        distanceBase[pos++] = 1025;
        distanceBase[pos++] = 1537;
        distanceBase[pos++] = 2049;
        distanceBase[pos++] = 3073;
        distanceBase[pos++] = 4097;
        distanceBase[pos++] = 6145;
        distanceBase[pos++] = 8193;
        distanceBase[pos++] = 12289;
        distanceBase[pos++] = 16385;
        distanceBase[pos++] = 24577;
        // The last two entries, 32769 and 49153, take 14 extra bits each and reach distances up to
        // 65536.
        distanceBase[pos++] = 32769;
        distanceBase[pos++] = 49153;

        // Initialize the distance extra bits table
        pos = 0;
        // The first four distance entries carry no extra bits; after them, each count from 1 to 14
        // covers two consecutive entries.
        distanceExtraBits[pos++] = 0;
        distanceExtraBits[pos++] = 0;
        distanceExtraBits[pos++] = 0;
        distanceExtraBits[pos++] = 0;
        distanceExtraBits[pos++] = 1;
        distanceExtraBits[pos++] = 1;
        distanceExtraBits[pos++] = 2;
        distanceExtraBits[pos++] = 2;
        distanceExtraBits[pos++] = 3;
        distanceExtraBits[pos++] = 3;
        distanceExtraBits[pos++] = 4;
        distanceExtraBits[pos++] = 4;
        distanceExtraBits[pos++] = 5;
        distanceExtraBits[pos++] = 5;
        distanceExtraBits[pos++] = 6;
        distanceExtraBits[pos++] = 6;
        distanceExtraBits[pos++] = 7;
        distanceExtraBits[pos++] = 7;
        distanceExtraBits[pos++] = 8;
        distanceExtraBits[pos++] = 8;
        distanceExtraBits[pos++] = 9;
        distanceExtraBits[pos++] = 9;
        distanceExtraBits[pos++] = 10;
        distanceExtraBits[pos++] = 10;
        distanceExtraBits[pos++] = 11;
        distanceExtraBits[pos++] = 11;
        distanceExtraBits[pos++] = 12;
        distanceExtraBits[pos++] = 12;
        distanceExtraBits[pos++] = 13;
        distanceExtraBits[pos++] = 13;
        distanceExtraBits[pos++] = 14;
        distanceExtraBits[pos++] = 14;
    }
}
