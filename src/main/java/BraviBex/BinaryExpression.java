/*
 * Evaluates an arithmetic node by evaluating both operands and handing the operator text to
 * SqlValue.arithmetic. The node's name is the operator, and its two children are listed left
 * first.
 */
package BraviBex;

import java.util.Arrays;
import java.util.List;

/**
 * Arithmetic: left op right.
 */
public class BinaryExpression extends Expression {
    private final Node left;
    private final String operator;
    private final Node right;

    public BinaryExpression(Node left, String operator, Node right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
        this.name = operator;
    }

    public Node getLeft() {
        return left;
    }

    public Node getRight() {
        return right;
    }

    public String getOperator() {
        return operator;
    }

    @Override
    List<Node> children() {
        return Arrays.asList(left, right);
    }

    @Override
    public SqlValue evaluate(EvaluationContext context) throws Exception {
        // Left is evaluated before right, and both must be Expression nodes or the casts fail.
        return ((Expression) left).evaluate(context).arithmetic(operator, ((Expression) right).evaluate(context));
    }
}
