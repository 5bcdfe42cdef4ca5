/*
 * Packet of MQTT control type 3, PUBLISH, with a topic, an optional packet ID, a payload and
 * properties. It is parsed from bytes by the first constructor or built by the second. User
 * properties are stored as entries named UserProperty whose value is name:value, and the accessors
 * split and join that form.
 */
package BraviBex;

public class UserPropertyPacket
    extends MqttPacket {
    private String topic;
    private int type;
    private long timestamp;
    private byte[] payload = ByteArrays.EMPTY;
    private boolean hasProperties = false;
    private StringList propertyNames = new StringList();
    private StringList propertyValues = new StringList();

    public UserPropertyPacket(byte[] source) {
        super(source);
        // The topic comes first, then a 16-bit packet ID only for QoS above 0.
        topic = super.readString();
        if (getQos() > 0) {
            super.setPacketId(super.readShort());
        }
        type = (getQos() == 2) ? 6 : 5;
    }

    public UserPropertyPacket(boolean dup, int qos, boolean retain, String topic, int packetId,
        byte[] payload) {
        super(3);
        // DUP is only set when QoS is above 0.
        super.setDup((qos != 0) && dup);
        super.setQos(qos);
        super.setRetain(retain);
        super.setTopic(topic);
        // The packet ID follows the topic; properties and payload are added later by getBytes.
        if (qos > 0) {
            super.writeShort(packetId);
        }
        this.payload = payload;
        super.setPacketId(packetId);
        this.topic = topic;
        type = -1;
    }


    public String getName() {
        return topic;
    }

    public int getType() {
        return type;
    }

    public boolean isFlagged() {
        return isDup();
    }

    public boolean isEnabled() {
        return isRetain();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void getUserProperties(StringList names, StringList values) {
        names.clear();
        values.clear();
        for (int i = 0; i < propertyNames.size(); i++) {
            if (CommonUtils.equalsIgnoreCase(propertyNames.get(i), "UserProperty")) {
                // 'color:red' gives name color and value red; a missing part becomes an empty
                // string.
                String[] propertyInfo = CommonUtils.split(propertyValues.get(i), ":", true, false);
                names.add((propertyInfo.length > 0) ? propertyInfo[0] : "");
                values.add((propertyInfo.length > 1) ? propertyInfo[1] : "");
            }
        }
    }

    /**
     * Re-reads the packet from the start, skipping the length-prefixed topic, the packet ID for
     * QoS above 0 and the varint-prefixed property block if present. With remaining length 30, a
     * 5-byte topic and QoS 1, 30 - 7 - 2 = 21 payload bytes are returned.
     */
    public byte[] trimmedBytes() {
        super.rewind();
        int offset;
        int length = getRemainingLength();
        offset = super.readShort();
        super.readBytes(offset);
        length -= 2 + offset;
        if (getQos() > 0) {
            super.readShort();
            length -= 2;
        }
        if (hasProperties) {
            offset = super.getPosition();
            super.readBytes(super.readVarInt());
            length -= super.getPosition() - offset;
        }
        return super.readBytes(length);
    }

    /**
     * Also stamps the current time, which getTimestamp returns.
     */
    public void setType(int type) {
        this.type = type;
        timestamp = System.currentTimeMillis();
    }

    public void setHasProperties(boolean status) {
        hasProperties = status;
    }

    public void setUserProperties(StringList names, StringList values) {
        propertyNames.clear();
        propertyValues.clear();
        if ((names == null) || (values == null)) {
            return;
        }
        // Pairs are copied up to the size of names, so values needs at least as many entries.
        int i = 0;
        while (i < names.size()) {
            propertyNames.add(names.get(i));
            propertyValues.add(values.get(i));
            i++;
        }
    }

    public void replaceUserProperties(StringList names, StringList values) {
        // Walks backwards so removals do not shift indexes still to be visited; other property
        // names stay in place.
        for (int i = propertyNames.size() - 1; i >= 0; i--) {
            if (CommonUtils.equalsIgnoreCase(propertyNames.get(i), "UserProperty")) {
                propertyNames.remove(i);
                propertyValues.remove(i);
            }
        }
        for (int i = 0; i < names.size(); i++) {
            propertyNames.add("UserProperty");
            propertyValues.add(names.get(i) + ":" + values.get(i));
        }
    }

    @Override
    public byte[] getBytes() {
        // Properties and payload are appended only while the remaining length is negative.
        if (getRemainingLength() < 0) {
            if (hasProperties) {
                PropertyWriter writer = new PropertyWriter();
                MqttProperties.write(writer, propertyNames, propertyValues);
                super.writeBytes(writer.toByteArray());
            }
            super.writeBytes(payload);
        }
        return super.getBytes();
    }
}
