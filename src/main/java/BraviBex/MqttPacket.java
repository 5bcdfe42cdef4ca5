/*
 * Represents an MQTT control packet in either of two modes. A parsed packet decodes its fixed
 * header up front, then its reader methods walk the bytes using position. A built packet collects
 * its variable header and payload in body, and getBytes adds the fixed header once and caches the
 * result in data. remainingLength stays at -1 until getBytes builds the bytes.
 */
package BraviBex;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An MQTT control packet: parsed from its bytes, or built (the body is written, then getBytes adds the fixed header).
 */
public class MqttPacket {
    private final int packetType;
    private boolean dup;
    private int qos;
    private boolean retain;
    private int packetId;
    /**
     * The value -1 marks a packet that has not been built yet. Parsing and getBytes both replace
     * it.
     */
    private int remainingLength = -1;
    private final PropertyWriter body = new PropertyWriter();
    private byte[] data;
    private int start;
    private int position;

    public MqttPacket(byte[] source) {
        data = source;
        // In the first byte, the high nibble is the type, bit 3 is DUP, bits 1-2 are QoS and bit 0
        // is RETAIN.
        packetType = (source[0] >> 4) & 15;
        dup = (source[0] & 8) != 0;
        qos = (source[0] >> 1) & 3;
        retain = (source[0] & 1) != 0;
        position = 1;
        remainingLength = readVarInt();
        // start is the first byte after the remaining-length field, which is where rewind returns
        // to.
        start = position;
    }

    public MqttPacket(int type) {
        packetType = type;
    }

    public boolean isDup() {
        return dup;
    }

    public void setDup(boolean dup) {
        this.dup = dup;
    }

    public int getQos() {
        return qos;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public boolean isRetain() {
        return retain;
    }

    public void setRetain(boolean retain) {
        this.retain = retain;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public void setTopic(String topic) {
        body.writeString(topic);
    }

    public void writeShort(int v) {
        // The value is written big-endian, high byte first.
        body.write(v >> 8);
        body.write(v);
    }

    public void writeBytes(byte[] b) {
        body.writeBytes(b);
    }

    public String readString() {
        return new String(readBytes(readShort()), StandardCharsets.UTF_8);
    }

    public int readShort() {
        // Reads two bytes big-endian. Example: bytes 0x01 0x02 give 258.
        return (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public byte[] readBytes(int n) {
        // The position moves past the bytes that are returned.
        return Arrays.copyOfRange(data, position, position += n);
    }

    public int readVarInt() {
        // Each byte carries 7 value bits, low group first, and the top bit marks that more bytes
        // follow. Example: 0xC1 0x02 gives 65 + (2 << 7), which is 321.
        int value = 0, b;
        for (int shift = 0; ; shift += 7) {
            b = data[position++];
            value |= (b & 127) << shift;
            if ((b & 128) == 0)
                return value;
        }
    }

    public int getPosition() {
        return position;
    }

    // back to the start of the variable header
    public void rewind() {
        position = start;
    }

    public int getRemainingLength() {
        return remainingLength;
    }

    public byte[] getBytes() {
        // Only the first call builds the bytes, so body changes and flag setters have no effect on
        // the result afterwards.
        if (remainingLength < 0) {
            PropertyWriter out = new PropertyWriter();
            out.write(packetType << 4 | (dup ? 8 : 0) | qos << 1 | (retain ? 1 : 0));
            out.writeVarInt(remainingLength = body.size());
            // After building, position and start point past the fixed header, as they do for a
            // parsed packet.
            start = position = out.size();
            out.writeBytes(body.toByteArray());
            data = out.toByteArray();
        }
        return data;
    }
}
