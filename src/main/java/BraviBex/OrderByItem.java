/*
 * One ORDER BY entry: the expression to sort on and whether the order is descending.
 */
package BraviBex;

public class OrderByItem {
    Expression expression;
    private final boolean descending;

    public OrderByItem(Expression expression, boolean descending) {
        this.expression = expression;
        this.descending = descending;
    }

    public Expression getExpression() {
        return expression;
    }

    public boolean isDescending() {
        return descending;
    }
}
