package BraviBex;

import java.util.List;

/**
 * A function evaluated by a class of its own, over the arguments of the call it stands for.
 */
abstract class FunctionExpression extends Expression {
    protected final FunctionCall parent;
    private final List<Expression> arguments;

    protected FunctionExpression(FunctionCall parent, String name, List<Expression> arguments) {
        this.parent = parent;
        this.name = name;
        this.arguments = arguments;
    }

    public Expression getArgument(int i) {
        return arguments.get(i);
    }

    public List<Expression> getArguments() {
        return arguments;
    }
}
