/*
 * Authenticated stream encryption. A stream engine keyed by key, nonce and counter transforms the
 * data. A MAC engine, keyed with the first 64 bytes of that engine's output, authenticates the
 * additional data and the ciphertext. Data may be fed through encryptFinal or decryptFinal, but
 * only processSlice finishes a message, adding padding and lengths and then writing or checking
 * the tag. The phase field links the calls: any data call outside phase 2 first derives keys and
 * absorbs the additional data, and finishing returns phase to 0.
 */
package BraviBex;

public class AesGcmCipher
    {
    private StreamCipherEngine engine = new StreamCipherEngine();
    private MacEngine macState = new MacEngine();

    /**
     * 0 until keys are derived, 1 once the additional data is absorbed, 2 while data is fed.
     */
    private int phase = 0;
    private long dataLength = 0;
    private boolean encrypting = true;

    private byte[] tag = new byte[16];
    private int tagBits = 128;
    private byte[] aad = null;
    private byte[] nonce = null;
    private byte[] key = null;
    private long counter = 0;
    private boolean tagless = false;

    public AesGcmCipher() {
        reset();
    }

    public int reset() {
        engine.reset();
        macState.reset();

        phase = 0;
        dataLength = 0;
        encrypting = true;

        tag = new byte[16];
        tagBits = 128;
        aad = null;
        nonce = null;
        key = null;
        counter = 0;
        tagless = false;

        return 0;
    }

    public byte[] getTag() {
        return tag;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }

    public void setTagless(boolean tagless) {
        this.tagless = tagless; 
    }

    /**
     * Keys are derived lazily: phase 0 makes the next data call run initKeys with these values.
     */
    public void initWithKey(byte[] key, byte[] nonce, byte[] aad, byte[] tag, int tagBits, long counter, boolean encrypting) {
        this.key = key;
        this.nonce = nonce;
        this.aad = aad;
        this.tag = tag;
        this.tagBits = tagBits;
        this.counter = counter;
        this.encrypting = encrypting;
        dataLength = 0;
        phase = 0;

        macState.restart();
    }

    /**
     * Key, counter and direction stay as before; only the nonce, additional data and tag settings
     * change for the next message.
     */
    public void initWithIv(byte[] nonce, byte[] aad, byte[] tag, int tagBits) {
        this.nonce = nonce;
        this.aad = aad;
        this.tag = tag;
        this.tagBits = tagBits;

        engine.reset();
        macState.reset(); 

        dataLength = 0;
        phase = 0;
    }

    /**
     * Produces no tag; the direction is stored afterwards so a later processSlice continues the
     * same way.
     */
    public byte[] encryptFinal(byte[] src) throws Exception {
        byte[] r = processBlock(src, true);
        this.encrypting = true;

        return r;
    }

    public byte[] decryptFinal(byte[] src) throws Exception {
        byte[] r = processBlock(src, false);
        this.encrypting = false;

        return r;
    }

    public byte[] processSlice(byte[] buffer, int offset, int length)
        throws Exception {
        return processWithTag(buffer, offset, length, tag, encrypting);
    }

    private void initKeys(byte[] key, byte[] nonce, long counter) throws Exception {
        byte[] cipherOut64B = new byte[64];
        
        engine.init(key, nonce, counter);
        engine.process(cipherOut64B);
        macState.init(cipherOut64B);
        phase = 0;
    }

    private void processAad(byte[] aad){
        // Zero padding up to a 16-byte boundary: 20 bytes give x = 4 and 12 padding bytes, while a
        // multiple of 16 gets none.
        int x = aad.length % 16;

        macState.update(aad, 0, aad.length);

        if ((x > 0) && !tagless) {
            byte[] padBlock = new byte[16 - x];
            macState.update(padBlock, 0, padBlock.length);
        }

        phase = 1;
    }

    private byte[] processBlock(byte[] src, boolean encryptMode) throws Exception {
        if (phase != 2) {
            initKeys(key, nonce, counter);
            processAad(aad);
        }

        if (phase == 1)
            phase = 2;

        if (phase != 2)
            throw new CipherException("Invalid arguments.");

        if (src == null)
            src = new byte[0];

        this.dataLength += src.length;

        // The MAC always covers ciphertext: encryption transforms first, and decryption
        // authenticates before transforming.
        if (encryptMode) {
            engine.process(src);
            macState.update(src, 0, src.length);
        } else {
            macState.update(src, 0, src.length);
            engine.process(src);
        }

        return src;
    }

    private byte[] processWithTag(byte[] buffer, int offset, int length, byte[] tag, boolean encryptMode)
        throws Exception {
        if (offset + length > buffer.length)
            throw new Exception("Offset and length combination goes beyond bounds of array.");

        byte[] r = null;

        {
            // A copy keeps the caller's buffer unchanged.
            byte[] data = new byte[length];
            System.arraycopy(buffer, offset, data, 0, length);

            r = processBlock(data, encryptMode);
        }

        if (phase != 2)
            throw new CipherException("Invalid arguments");

        if (!tagless) {
            byte[] lengths = new byte[8];

            // The data is padded by the same rule: 35 bytes fed in total give 13 zero bytes.
            int x = (int) (this.dataLength % 16);
            if (x > 0) {
                byte[] paddingBlock = new byte[16 - x];
                macState.update(paddingBlock, 0, paddingBlock.length);
            }

            // Then come the additional data length and the data length, 8 bytes each; one array
            // serves both because each is fed before it is overwritten.
            putLengths(lengths, this.aad.length);
            macState.update(lengths, 0, lengths.length);

            putLengths(lengths, this.dataLength);
            macState.update(lengths, 0, lengths.length);
        }

        macState.doFinal();

        if (encryptMode) {
            if (this.tag == null)
                this.tag = new byte[tagBits / 8];

            System.arraycopy(macState.getMac(), 0, this.tag, 0, tagBits / 8);
        } else {
            if (tag == null || tag.length == 0)
                throw new CipherException("tag not exists.");

            if (!CommonUtils.bytesEqual(tag, macState.getMac()))
                throw new CodedException(
                    2001,
                    "Failed to decrypt: invalid cipher/tag.");
        }

        // The next call starts a new message and derives keys again.
        this.phase = 0;
        this.dataLength = 0;

        return r;
    }

    // writes n as 8 little-endian bytes
    private static void putLengths(byte[] lengths, long n) {
        // The low half comes from n and the high half from n >> 32; n = 20 gives the bytes 14 00
        // 00 00 00 00 00 00 in hex.
        int high_val = (int) (n >> 32);
        int shift_count = 8;
        int max = 4;

        if (lengths == null || lengths.length < max * 2) {
            lengths = new byte[max * 2];
        }

        for (int i = 0; i < max; i++) {
            lengths[i] = (byte) (n >> shift_count * i);
        }

        for (int i = 0; i < max; i++) {
            lengths[max + i] = (byte) (high_val >> shift_count * i);
        }
    }
}
