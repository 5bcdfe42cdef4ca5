/*
 * Evaluates a comparison of two expression nodes to a SqlValue holding true, false or null. Both
 * sides are evaluated first. IS and IS NOT then handle nulls themselves, the ordered operators use
 * SqlValue.compare, LIKE uses a regex built from the pattern, and CONTAINS and CUSTOM are refused.
 */
package BraviBex;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * left op right. A comparison with NULL is unknown, except for IS [NOT].
 */
public class Comparison extends Expression implements Condition {
    private final Node left;
    private final ComparisonOperator operator;
    private final Node right;

    public Comparison(Node left, ComparisonOperator operator, Node right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
        this.name = operator.symbol;
    }

    public Node getLeft() {
        return left;
    }

    public Node getRight() {
        return right;
    }

    public ComparisonOperator getOperator() {
        return operator;
    }

    /** The name of the test: the function's when the left side is a call (CONTAINS(...) = true), else the operator's. */
    public String getOperatorName() {
        // operator.name() is the enum constant's name, such as LESS_EQUAL, not its symbol.
        return left instanceof FunctionCall ? ((FunctionCall) left).getName() : operator.name();
    }

    /** The text of a CUSTOM operator; the parser makes none. */
    public String getCustomOperator() {
        return null;
    }

    @Override
    List<Node> children() {
        return Arrays.asList(left, right);
    }

    @Override
    public SqlValue evaluate(EvaluationContext context) throws Exception {
        SqlValue l = ((Expression) left).evaluate(context);
        SqlValue r = ((Expression) right).evaluate(context);
        if (operator == ComparisonOperator.IS || operator == ComparisonOperator.IS_NOT) {
            // Against a NULL right side only a NULL left matches; otherwise both sides must be
            // non-null and compare equal. So NULL IS NULL is true, and 5 IS NOT NULL is true.
            boolean same = r.isNull() ? l.isNull() : !l.isNull() && l.compare(r) == 0;
            return new SqlValue(same == (operator == ComparisonOperator.IS));
        }
        // Any other operator with a NULL side yields unknown rather than false.
        if (l.isNull() || r.isNull()) {
            return SqlValue.nullValue();
        }
        int c = l.compare(r);
        switch (operator) {
            case EQUAL: return new SqlValue(c == 0);
            case NOT_EQUAL: return new SqlValue(c != 0);
            case LESS: return new SqlValue(c < 0);
            case LESS_EQUAL: return new SqlValue(c <= 0);
            case GREATER: return new SqlValue(c > 0);
            case GREATER_EQUAL: return new SqlValue(c >= 0);
            case LIKE: return new SqlValue(like(l.toString(), r.toString()));
            default: throw new RsdLookupException("SQL", "The operator [" + operator + "] is not supported.");
        }
    }

    /** % matches any text, _ any one character. */
    private static boolean like(String text, String pattern) {
        // Each character other than % and _ is quoted; DOTALL lets % span line breaks, and
        // matches() requires the whole text to match. a_c% becomes a, any character, c, any text,
        // so it matches abcde but not xabc.
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
    }
}
