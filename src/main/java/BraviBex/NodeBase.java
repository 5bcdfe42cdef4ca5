package BraviBex;

/**
 * A node that carries nothing but its kind.
 */
class NodeBase implements Node {
    public static final int DEFAULT_TYPE = 0;
    protected final int type;

    protected NodeBase(int type) {
        this.type = type;
    }
}
