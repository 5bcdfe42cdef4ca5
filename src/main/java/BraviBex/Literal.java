/*
 * Holds a constant SQL value, which evaluates to the same SqlValue for any row. Its name is the
 * value's SQL text.
 */
package BraviBex;

public class Literal extends Expression implements Operand {
    private final Object value;

    public Literal(SqlValue value) {
        // Going through STRING keeps a text value as text.
        this(LiteralType.STRING, value.getValue());
    }

    /** A text value is read as the given type. */
    public Literal(LiteralType type, Object value) {
        // Only String values are parsed. Other objects, including null, are kept as they are.
        this.value = value instanceof String ? type.parse((String) value) : value;
        this.name = new SqlValue(this.value).toString();
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public boolean isNull() {
        return value == null;
    }

    @Override
    public SqlValue evaluate(EvaluationContext context) {
        return new SqlValue(value);
    }
}
