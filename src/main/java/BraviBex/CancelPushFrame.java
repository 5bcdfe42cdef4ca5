package BraviBex;

class CancelPushFrame extends Http3Frame {
	private long pushId = -1;
	
	public CancelPushFrame() {
		frameType = 3;
	}
	
	@Override
	protected void encodePayload() {
		PacketBuffer bsw = new PacketBuffer();
		bsw.writeVarInt(pushId);
		
		setPayload(bsw.toByteArray());
	}
	
	@Override
	protected void decodePayload() {
		PacketBuffer bsr = new PacketBuffer(payload);

		pushId = bsr.readVarInt();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[Http3.CancelPush] Length(" + payload.length + ")");
		sb.append(", PushId(" + pushId + ")");
		
		return sb.toString();
	}
}
