/*
 * Evaluates AND and OR with SQL three-valued logic, where a null boolean means unknown. Both
 * operands are always evaluated, even when the first one already decides the result.
 */
package BraviBex;

import java.util.Arrays;
import java.util.List;

/**
 * left AND/OR right, with unknown (null) as SQL has it.
 */
public class LogicalExpression extends Expression implements Condition {
    private final Node left;
    private final LogicalOperator operator;
    private final Node right;

    public LogicalExpression(Node left, LogicalOperator operator, Node right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
        // The name comes from the operator, giving "AND" or "OR".
        this.name = operator.name().toUpperCase();
    }

    public Node getLeft() {
        return left;
    }

    public Node getRight() {
        return right;
    }

    public LogicalOperator getOperator() {
        return operator;
    }

    @Override
    List<Node> children() {
        return Arrays.asList(left, right);
    }

    @Override
    public SqlValue evaluate(EvaluationContext context) throws Exception {
        Boolean a = ((Expression) left).evaluate(context).toBoolean();
        Boolean b = ((Expression) right).evaluate(context).toBoolean();
        // false decides an AND, true an OR
        Boolean decisive = operator == LogicalOperator.Or;
        // If either side equals the deciding value, the result is that value, even when the other
        // side is unknown. Example: AND with false and null gives false.
        if (decisive.equals(a) || decisive.equals(b)) {
            return new SqlValue(decisive);
        }
        // Otherwise an unknown side makes the result unknown. Example: AND with true and null
        // gives null, while true and true gives true.
        return a == null || b == null ? SqlValue.nullValue() : new SqlValue(!decisive);
    }
}
