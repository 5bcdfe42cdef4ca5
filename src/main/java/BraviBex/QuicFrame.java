package BraviBex;

/**
 * A QUIC frame: encode writes its type and fields; decode reads the fields after the type.
 */
public abstract class QuicFrame {
    protected int type;

    public abstract void decode(PacketBuffer payload);

    public abstract void encode(PacketBuffer buffer);
}
