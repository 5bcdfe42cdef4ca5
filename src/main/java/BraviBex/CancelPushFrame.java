package BraviBex;

class CancelPushFrame extends Http3Frame {
	private long pushId = -1;
	
	public CancelPushFrame() {
		type = 3;
	}
	
	@Override
	protected void encodePayload() {
		ByteBufferStream bsw = new ByteBufferStream();
		bsw.writeVarInt(pushId);
		
		setPayload(bsw.toByteArray());
	}
	
	@Override
	protected void decodePayload() {
		ByteBufferStream bsr = new ByteBufferStream(payload);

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
