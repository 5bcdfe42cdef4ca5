package BraviBex;

/**
 * An HTTP/3 frame (RFC 9114 section 7.1): type and length as varints, then the payload.
 */
public abstract class Http3Frame {
    protected long frameType;
    protected byte[] payload = ByteArrays.EMPTY;

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    // a frame with fields turns them into the payload here
    protected void encodePayload() {
    }

    // and reads them back from the payload here
    protected void decodePayload() {
    }

    public byte[] encode() {
        encodePayload();
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeVarInt(frameType);
        buffer.writeVarInt(payload.length);
        buffer.writeBytes(payload);
        return buffer.toByteArray();
    }

    public void decode(PacketBuffer buffer) {
        frameType = buffer.readVarInt();
        payload = buffer.readBytes((int) buffer.readVarInt());
        decodePayload();
    }
}
