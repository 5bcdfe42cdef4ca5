package BraviBex;

import java.sql.Types;

/**
 * A statement parameter: its value comes from the values the statement is run with.
 */
public abstract class ParameterValue extends Expression {
    private final int forcedType;

    /** forcedType: a java.sql.Types code the value must take, 0 for none. */
    protected ParameterValue(int forcedType) {
        this.forcedType = forcedType;
        this.name = "?";
    }

    protected boolean isText() {
        return forcedType == Types.VARCHAR;
    }

    protected abstract Object resolve(String[] parameters) throws ParameterException;

    public abstract int getPosition();

    @Override
    public SqlValue evaluate(EvaluationContext context) throws Exception {
        return new SqlValue(resolve(context.parameters));
    }
}
