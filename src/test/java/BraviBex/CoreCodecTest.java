/*
 * Checks byte-level codecs against fixed expected bytes: an authenticated cipher's seal, open and
 * tag refusal, a block cipher on one block at three key lengths, and raw deflate inflation of all
 * three block types. It also checks database wire-protocol packets and length-encoded values, a
 * publish packet with a user property, and frames built on variable-length integers. Expected
 * values are hex strings whose spaces exist only for reading; bytes and hex convert between the
 * two forms, and sequence builds counting byte runs for keys and payloads.
 */
package BraviBex;

import static org.junit.Assert.*;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Random;
import java.util.zip.Deflater;
import org.junit.Test;

public class CoreCodecTest {
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * Spaces are stripped before parsing, so expected values can be grouped by field.
     */
    private static byte[] bytes(String hex) {
        return HexFormat.of().parseHex(hex.replace(" ", ""));
    }

    private static String hex(byte[] b) {
        return HexFormat.of().formatHex(b);
    }

    /**
     * The byte cast wraps past 0xff, so sequence(0x80, 32) yields 0x80 through 0x9f, while
     * sequence(0xf0, 32) would wrap to 0x00 after 0xff.
     */
    private static byte[] sequence(int from, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++)
            b[i] = (byte) (from + i);
        return b;
    }

    @Test
    public void chaCha20Poly1305Rfc8439() throws Exception {
        // A 32-byte key, a 12-byte nonce and 12 bytes of associated data.
        byte[] key = sequence(0x80, 32), nonce = bytes("07000000 4041424344454647"), aad = bytes("50515253c0c1c2c3c4c5c6c7");
        byte[] text = ("Ladies and Gentlemen of the class of '99: If I could offer you only one tip for the future, "
            + "sunscreen would be it.").getBytes(UTF8);
        String sealed = "d31a8d34648e60db7b86afbc53ef7ec2a4aded51296e08fea9e2b5a736ee62d63dbea45e8ca9671282fafb69da92728b"
            + "1a71de0a9e060b2905d6a5b67ecd3b3692ddbd7f2d778b8c9803aee328091b58fab324e4fad675945585808b4831d7bc"
            + "3ff4def08e4b7a9de576d26586cec64b6116";
        String tag = "1ae10b594f09e26a7e902ecbd0600691";
        // one object for every message: each initWithKey starts afresh
        AesGcmCipher cipher = new AesGcmCipher();
        for (int i = 0; i < 2; i++) {
            // The last argument picks the direction, as the calls below show: true seals and
            // produces the tag, and false opens and checks against the tag passed in.
            cipher.initWithKey(key, nonce, aad, new byte[16], 128, 0, true);
            assertEquals(sealed, hex(cipher.processSlice(text, 0, text.length)));
            assertEquals(tag, hex(cipher.getTag()));
        }
        // a second message after the same initWithKey counts only its own length
        assertEquals(sealed, hex(cipher.processSlice(text, 0, text.length)));
        assertEquals(tag, hex(cipher.getTag()));
        cipher.initWithKey(key, nonce, aad, bytes(tag), 128, 0, false);
        // Opening the sealed bytes with the right tag must return the original text.
        assertArrayEquals(text, cipher.processSlice(bytes(sealed), 0, text.length));
        byte[] badTag = bytes(tag);
        // Flipping one bit of the tag must make opening fail with error code 2001 instead of
        // returning text.
        badTag[0] ^= 1;
        cipher.initWithKey(key, nonce, aad, badTag, 128, 0, false);
        try {
            cipher.processSlice(bytes(sealed), 0, text.length);
            fail();
        } catch (CodedException e) {
            assertEquals(2001, e.getCode());
        }
        // a refused tag leaves the next message whole
        cipher.initWithKey(key, nonce, aad, new byte[16], 128, 0, true);
        assertEquals(sealed, hex(cipher.processSlice(text, 0, text.length)));
        assertEquals(tag, hex(cipher.getTag()));
    }

    @Test
    public void aesFips197AppendixC() throws Exception {
        String[] expected = {"69c4e0d86a7b0430d8cdb78070b4c55a", "dda97ca4864cdfe06eaf70a0ec0d7191",
            "8ea2b7ca516745bfeafc49904b496089"};
        for (int i = 0; i < 3; i++) {
            // Keys are 16, 24 and 32 bytes long for i = 0, 1 and 2, and each is applied to the
            // same single block.
            BufferedTransform aes = new BufferedTransform(sequence(0, 16 + 8 * i), new byte[16], 0, 0, 0);
            assertEquals(expected[i], hex(aes.transformBlock(bytes("00112233445566778899aabbccddeeff"))));
        }
    }

    @Test
    public void inflatesStoredFixedAndDynamicBlocks() throws Exception {
        // random words: no 258-byte match (Deflate64 reads length code 285 otherwise); over 64 KB, so the window wraps
        String[] words = {"alpha ", "beta ", "gamma ", "hdfs ", "block ", "node\n", "file, "};
        StringBuilder sb = new StringBuilder();
        Random random = new Random(7);
        while (sb.length() < 100000)
            sb.append(words[random.nextInt(words.length)]);
        byte[] text = sb.toString().getBytes(UTF8), small = "abcabcabcab hello hello".getBytes(UTF8);
        // Each case pairs an expected block type with a compression level: level 0 gives stored
        // blocks, level 9 on the short text gives fixed codes, and level 9 on the long text gives
        // dynamic ones.
        int[][] cases = {{0, 0}, {1, 9}, {2, 9}}; // block type, level
        for (int[] c : cases) {
            byte[] data = c[0] == 1 ? small : text;
            // The true flag asks Deflater for raw deflate data with no zlib header, which is the
            // input inflate reads.
            Deflater deflater = new Deflater(c[1], true);
            deflater.setInput(data);
            deflater.finish();
            // Large enough for the stored case, whose output is slightly larger than its input of
            // about 100000 bytes.
            byte[] out = new byte[200000];
            int n = deflater.deflate(out);
            // Bits 1 and 2 of the first byte hold the first block's type, so this proves Deflater
            // produced the intended kind of block before inflate is tested on it.
            assertEquals(c[0], (out[0] >> 1) & 3);
            assertArrayEquals(data, new DeflateTables().inflate(Arrays.copyOf(out, n)));
        }
    }

    @Test
    public void mySqlPackets() throws Exception {
        assertEquals("08000001 00 01 00 0a00 0000 00".replace(" ", ""),
            hex(PacketWriter.createOkPacket((byte) 1, 1, 0, 0, "", true, UTF8)));
        assertEquals("0a000001 ff 2804 23 3432303030 78".replace(" ", ""),
            hex(PacketWriter.createErrorPacket((byte) 1, new ColumnInfo(1064, "42000", "x"), UTF8)));
        // One column is used for the field packets; two more are added below, so each row has
        // three values.
        FieldList fields = new FieldList();
        fields.add(new FieldInfo("t", "c", 3, 33, 80, 0, 0));
        assertEquals(("1c000002 03646566 00 0174 0174 0163 0163 0c 2100 50000000 03 0000 00 0000 0130"
            + "05000003 fe 0000 0800").replace(" ", ""), hex(PacketWriter.fieldPackets((byte) 2, fields, true, UTF8, 0)));
        fields.add(new FieldInfo("t", "d", 253, 33, 80, 0, 0));
        fields.add(new FieldInfo("t", "e", 253, 33, 80, 0, 0));
        PacketBuffer text = new PacketBuffer();
        // A null value is included so the null form of a row is covered in both row layouts.
        PacketWriter.writeRow(text, new ResultRow(fields, new Object[] {7, "ab", null}, false), 0, UTF8,
            new PacketWriter.StringValueWriter(UTF8));
        assertEquals("0137 026162 fb".replace(" ", ""), hex(text.toByteArray()));
        PacketBuffer binary = new PacketBuffer();
        PacketWriter.writeRow(binary, new ResultRow(fields, new Object[] {7, "hi", null}, true), 0, UTF8);
        assertEquals("00 10 07000000 026869".replace(" ", ""), hex(binary.toByteArray()));
        FieldList times = new FieldList();
        times.add(new FieldInfo("t", "time", 11, 63, 10, 0, 0));
        times.add(new FieldInfo("t", "datetime", 12, 63, 26, 0, 0));
        binary = new PacketBuffer();
        // Time and timestamp values, including fractional seconds, cover the temporal values in a
        // row.
        PacketWriter.writeRow(binary, new ResultRow(times, new Object[] {java.sql.Time.valueOf("13:45:59"),
            java.sql.Timestamp.valueOf("2024-02-29 13:45:59.123456")}, true), 0, UTF8);
        assertEquals("00 00 08 00 00000000 0d2d3b 0b e807 02 1d 0d2d3b 40e20100".replace(" ", ""), hex(binary.toByteArray()));
    }

    @Test
    public void mySqlLengthEncodedValues() throws Exception {
        PacketBuffer buf = new PacketBuffer();
        // The values are written and then read back in the same order, so the reader must consume
        // exactly what each write produced; the null string written last must read back as null.
        long[] values = {250, 251, 0x10000, 0x1000000};
        for (long v : values)
            PacketWriter.writeLengthEncodedInteger(buf, v);
        PacketWriter.writeLengthEncodedString(buf, null, UTF8);
        assertEquals("fa fcfb00 fd000001 fe0000000100000000 fb".replace(" ", ""), hex(buf.toByteArray()));
        PacketReader reader = new PacketReader(buf.toByteArray());
        for (long v : values)
            assertEquals(v, PacketWriter.readLengthEncodedInteger(reader));
        assertNull(PacketWriter.readLengthEncodedString(reader, UTF8));
        // UTF-16LE: two-byte units, ended by a zero unit
        assertEquals("AB", PacketWriter.readTerminatedString(new PacketReader(bytes("41004200 0000 4300")),
            StandardCharsets.UTF_16LE, 2));
    }

    @Test
    public void mqttPublishWithUserProperty() {
        // The packet is built, serialised and then parsed again from the same bytes, so topic,
        // payload and flags must survive the round trip.
        UserPropertyPacket built = new UserPropertyPacket(true, 1, true, "a/b", 10, "hi".getBytes(UTF8));
        built.setHasProperties(true);
        StringList names = new StringList(), values = new StringList();
        names.add("k");
        values.add("v");
        // Names and values are parallel lists, here holding one pair.
        built.replaceUserProperties(names, values);
        byte[] packet = built.getBytes();
        assertEquals("3b 11 0003612f62 000a 07 26 00016b 000176 6869".replace(" ", ""), hex(packet));

        UserPropertyPacket parsed = new UserPropertyPacket(packet);
        assertEquals("a/b", parsed.getName());
        assertEquals(5, parsed.getType());
        assertTrue(parsed.isFlagged() && parsed.isEnabled());
        // Set as on the built packet before the payload is read back.
        parsed.setHasProperties(true);
        assertEquals("hi", new String(parsed.trimmedBytes(), UTF8));
    }

    @Test
    public void quicAndHttp3FramesWithRfc9000Varints() {
        NewConnectionIdFrame frame = new NewConnectionIdFrame();
        // The values are large enough to need the longer variable-length integer forms.
        frame.seqNum = 151288809941952652L;
        frame.retirePriorTo = 494878333L;
        frame.connId = bytes("01020304");
        frame.resetToken = sequence(0x10, 16);
        PacketBuffer buf = new PacketBuffer();
        frame.encode(buf);
        assertEquals("18 c2197c5eff14e88c 9d7f3e7d 04 01020304 101112131415161718191a1b1c1d1e1f".replace(" ", ""),
            hex(buf.toByteArray()));
        PacketBuffer in = new PacketBuffer(buf.toByteArray());
        // encode writes the frame type first and decode expects it already consumed, so the type
        // is read off here before decode.
        assertEquals(24, in.readVarInt());
        NewConnectionIdFrame decoded = new NewConnectionIdFrame();
        decoded.decode(in);
        // Fields are compared through toString, and the reset token is also compared on its own.
        assertEquals(frame.toString(), decoded.toString());
        assertArrayEquals(frame.resetToken, decoded.resetToken);

        CancelPushFrame cancel = new CancelPushFrame();
        cancel.decode(new PacketBuffer(bytes("03 02 7bbd")));
        assertTrue(cancel.toString().endsWith("PushId(15293)"));
        // Re-encoding the decoded frame must give back the input bytes.
        assertEquals("03027bbd", hex(cancel.encode()));

        Http3Data data = new Http3Data();
        data.decode(new PacketBuffer(bytes("00 4025" + hex(sequence(0, 37)))));
        assertArrayEquals(sequence(0, 37), data.getData());
        // The data frame's encoding is compared with its own expected form, not with the bytes it
        // was decoded from.
        assertEquals("0025" + hex(sequence(0, 37)), hex(data.encode()));
    }
}
