package BraviBex;

class Http3Data extends Http3Frame {

    public Http3Data() {
        frameType = 0L;
    }

    /**
     * Returns the payload for this data frame
     * @return A byte array containing the data payload
     */
    public byte[] getData() {
        return payload;
    }

    /**
     * Sets the data for this frame
     * @param payload A byte array containing the data payload
     */
    public void setData(byte[] payload) {
        setPayload(payload);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("[Http3.Data] Length(" + payload.length + "), Payload(" + ByteUtils.toHex(payload) + ")");
        return buf.toString();
    }
}
