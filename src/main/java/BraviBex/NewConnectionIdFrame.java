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
        seqNum = payload.readVarLong();
        retirePriorTo = payload.readVarLong();
        connId = payload.readBytes(payload.readByte() & 0xFF);
        resetToken = payload.readBytes(16);
    }

    @Override
    public void encode(PacketBuffer buffer) {
        buffer.writeVarInt(24);
        buffer.writeVarLong(seqNum);
        buffer.writeVarLong(retirePriorTo);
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
            + Hex.encode(connId)
            + ")";
    }
}
