package BraviBex;

/**
 * An operation of a given type.
 */
class BaseOperation {
    protected static final int DEFAULT_TYPE = 0;
    protected final int type;

    BaseOperation(int type) {
        this.type = type;
    }
}
