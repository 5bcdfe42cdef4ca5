/*
 * Collects encoded bytes in a fixed buffer and passes them to the writer only when the buffer
 * fills or flush is called. Bytes still buffered after encode reach the writer only through flush.
 */
package BraviBex;

import java.nio.charset.Charset;

/**
 * Encodes strings and hands the bytes to a writer in chunks of at most the buffer size.
 */
public class StringEncoder {
    private final byte[] buffer;
    private final Charset charset;
    private final ValueWriter writer;
    private int length;

    public StringEncoder(int bufSize, Charset charset, ValueWriter writer) {
        this.buffer = new byte[bufSize];
        this.charset = charset;
        this.writer = writer;
    }

    public void encode(String s) throws Exception {
        byte[] b = s.getBytes(charset);
        for (int off = 0; off < b.length; ) {
            if (length == buffer.length)
                flush();
            // With bufSize 4, encoding "abcdef" writes "abcd" and keeps "ef" buffered.
            int n = Math.min(b.length - off, buffer.length - length);
            System.arraycopy(b, off, buffer, length, n);
            length += n;
            off += n;
        }
    }

    public void flush() throws Exception {
        if (length > 0)
            writer.write(buffer, 0, length);
        length = 0;
    }
}
