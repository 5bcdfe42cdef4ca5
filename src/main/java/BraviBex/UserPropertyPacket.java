package BraviBex;

public class UserPropertyPacket
    extends MqttPacket {
    private String name;
    private int type;
    private long timestamp;
    private byte[] payload = ByteArrays.EMPTY;
    private boolean hasProperties = false;
    private StringList propertyNames = new StringList();
    private StringList propertyValues = new StringList();

    public UserPropertyPacket(byte[] source) {
        super(source);
        name = super.readString();
        if (getQos() > 0) {
            super.setPacketId(super.readShort());
        }
        type = (getQos() == 2) ? 6 : 5;
    }

    public UserPropertyPacket(boolean valid, int packType, boolean complete, String packId, int packVersion,
        byte[] execution) {
        super(3);
        super.setDup((packType != 0) && valid);
        super.setQos(packType);
        super.setRetain(complete);
        super.setTopic(packId);
        if (packType > 0) {
            super.writeShort(packVersion);
        }
        payload = execution;
        super.setPacketId(packVersion);
        name = packId;
        type = -1;
    }


    public String getName() {
        return name;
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

    public void getUserProperties(StringList packNames, StringList packVersions) {
        packNames.clear();
        packVersions.clear();
        for (int i = 0; i < propertyNames.size(); i++) {
            if (CommonUtils.equalsIgnoreCase(propertyNames.get(i), "UserProperty")) {
                String[] propertyInfo = CommonUtils.split(propertyValues.get(i), ":", true, false);
                packNames.add((propertyInfo.length > 0) ? propertyInfo[0] : "");
                packVersions.add((propertyInfo.length > 1) ? propertyInfo[1] : "");
            }
        }
    }

    public byte[] trimmedBytes() {
        super.rewind();
        byte[] returnBytes;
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
        returnBytes = super.readBytes(length);
        return returnBytes;
    }

    public void setType(int packType) {
        type = packType;
        timestamp = System.currentTimeMillis();
    }

    public void setHasProperties(boolean status) {
        hasProperties = status;
    }

    public void setUserProperties(StringList execution, StringList packId) {
        propertyNames.clear();
        propertyValues.clear();
        if ((execution == null) || (packId == null)) {
            return;
        }
        int i = 0;
        while (i < execution.size()) {
            propertyNames.add(execution.get(i));
            propertyValues.add(packId.get(i));
            i++;
        }
    }

    public void replaceUserProperties(StringList packNames, StringList packVersions) {
        for (int i = propertyNames.size() - 1; i >= 0; i--) {
            if (CommonUtils.equalsIgnoreCase(propertyNames.get(i), "UserProperty")) {
                propertyNames.remove(i);
                propertyValues.remove(i);
            }
        }
        for (int i = 0; i < packNames.size(); i++) {
            propertyNames.add("UserProperty");
            propertyValues.add(packNames.get(i) + ":" + packVersions.get(i));
        }
    }

    @Override
    public byte[] getBytes() {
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
