/*
 * HTTP/3 CANCEL_PUSH frame, type 3, whose payload is a single variable-length integer holding the
 * push ID.
 */
package BraviBex;

class CancelPushFrame extends Http3Frame {
	/**
	 * Stays -1 until decodePayload reads a value from the payload.
	 */
	private long pushId = -1;
	
	public CancelPushFrame() {
		frameType = 3;
	}
	
	@Override
	protected void encodePayload() {
		PacketBuffer buffer = new PacketBuffer();
		buffer.writeVarInt(pushId);
		
		setPayload(buffer.toByteArray());
	}
	
	@Override
	protected void decodePayload() {
		pushId = new PacketBuffer(payload).readVarInt();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[Http3.CancelPush] Length(" + payload.length + ")");
		sb.append(", PushId(" + pushId + ")");
		
		return sb.toString();
	}
}
