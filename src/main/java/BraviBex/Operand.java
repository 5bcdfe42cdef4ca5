package BraviBex;

/**
 * A value known without a row.
 */
interface Operand {
    boolean isConstant();

    boolean isNull();

    Object getValue();
}
