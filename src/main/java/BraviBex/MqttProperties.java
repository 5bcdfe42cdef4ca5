/*
 * Writes an MQTT 5 property block. Pairs whose name is not UserProperty are skipped.
 */
package BraviBex;

/**
 * Writes an MQTT 5 property block: its length, then each "name:value" UserProperty (0x26) as two strings.
 */
public class MqttProperties {
    public static void write(PropertyWriter writer, StringList names, StringList values) {
        PropertyWriter block = new PropertyWriter();
        for (int i = 0; i < names.size(); i++) {
            if (CommonUtils.equalsIgnoreCase(names.get(i), "UserProperty")) {
                String value = values.get(i);
                // The value is split at its first colon, so "a:b:c" gives the name "a" and the
                // value "b:c". Without a colon, the whole text becomes the name and the value is
                // empty.
                int colon = value.indexOf(':');
                block.write(0x26);
                block.writeString(colon < 0 ? value : value.substring(0, colon));
                block.writeString(colon < 0 ? "" : value.substring(colon + 1));
            }
        }
        // The block is built apart first so its length can be written ahead of it.
        writer.writeVarInt(block.size());
        writer.writeBytes(block.toByteArray());
    }
}
