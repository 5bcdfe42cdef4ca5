/*
 * Transforms data in 16-byte buffered blocks with BlockCipher. The key is expanded once into
 * table, and each process() call reuses that schedule.
 */
package BraviBex;

/**
 * A block transform keyed by an expanded key table.
 */
class BufferedTransform extends BlockTransform {
    private int[] table = new int[64];
    private int rounds = 10;

    BufferedTransform(byte[] key, byte[] iv, int chunkingMode, int chunkSize, int hashType) {
        super(iv,
            16,
            16,
            chunkingMode,
            chunkSize,
            hashType);
        // The value returned by expandKey replaces the default of 10 rounds; the second array is
        // not kept after the call.
        rounds = BlockCipher.expandKey(key,0,key.length,table, new  int[64]);

        inputBuffered = true;
        outputBuffered = true;
    }

    @Override
    protected void process() throws Exception {
        BlockCipher.processBlock(buffer,table,rounds);
    }

}
