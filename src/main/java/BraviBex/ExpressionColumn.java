/*
 * Wraps a select-list expression with an alias. The name and the value both come from the inner
 * expression, so only the alias differs from the wrapped expression.
 */
package BraviBex;

import java.util.Collections;
import java.util.List;

/**
 * An arithmetic expression in the select list, with its alias.
 */
public class ExpressionColumn extends Expression {
    private final Expression expression;

    public ExpressionColumn(Expression expression, String alias) {
        this.expression = expression;
        this.alias = alias;
        // The name is copied once here. A later change to the inner expression's name does not
        // show through.
        this.name = expression.getName();
    }

    public Expression getExpression() {
        return expression;
    }

    @Override
    List<Node> children() {
        return Collections.singletonList(expression);
    }

    @Override
    public SqlValue evaluate(EvaluationContext context) throws Exception {
        return expression.evaluate(context);
    }
}
