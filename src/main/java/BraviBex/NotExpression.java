/*
 * Evaluates a NOT condition over a single operand.
 */
package BraviBex;

import java.util.Collections;
import java.util.List;

public class NotExpression extends Expression implements Condition {
    private final Node operand;

    public NotExpression(Node operand) {
        this.operand = operand;
        this.name = "NOT";
    }

    public Node getOperand() {
        return operand;
    }

    @Override
    List<Node> children() {
        return Collections.singletonList(operand);
    }

    @Override
    public SqlValue evaluate(EvaluationContext context) throws Exception {
        Boolean b = ((Expression) operand).evaluate(context).toBoolean();
        // NOT of unknown stays unknown (null). Any other value is negated.
        return b == null ? SqlValue.nullValue() : new SqlValue(!b);
    }
}
