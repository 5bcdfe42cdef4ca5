/*
 * QUIC NEW_CONNECTION_ID frame, type 24, carrying a sequence number, a retire-prior-to value, a
 * connection ID and a 16-byte reset token. decode starts after the type, while encode writes the
 * type itself.
 */
package BraviBex;

class NewConnectionIdFrame
    extends QuicFrame {
    public long seqNum;

    public long retirePriorTo;

    public byte[] connId;

    public byte[] resetToken;

    public NewConnectionIdFrame() {
        type = 24;
    }

    @Override
    public void decode(PacketBuffer payload) {
        seqNum = payload.readVarInt();
        retirePriorTo = payload.readVarInt();
        // The connection ID follows a one-byte length, masked to read as 0 to 255.
        connId = payload.readBytes(payload.readByte() & 0xFF);
        resetToken = payload.readBytes(16);
    }

    @Override
    public void encode(PacketBuffer buffer) {
        buffer.writeVarInt(type);
        buffer.writeVarInt(seqNum);
        buffer.writeVarInt(retirePriorTo);
        buffer.writeVarInt(connId.length);
        buffer.writeBytes(connId);
        buffer.writeBytes(resetToken);
    }

    @Override
    public String toString() {
        return "NEW_CONN_ID: (SeqNum: "
            + seqNum
            + ", RetirePriorTo: "
            + retirePriorTo
            + ", ConnId: "
            + ByteUtils.toHex(connId)
            + ")";
    }
}
