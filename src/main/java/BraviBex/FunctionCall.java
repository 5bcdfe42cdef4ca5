/*
 * Evaluates a named call against an EvaluationContext. Aggregate names are computed over the
 * context's group rows. EXPR, CASE, CURRENT_TIMESTAMP, NEGATE and SCOPE_IDENTITY are computed from
 * the arguments or directly, and any other name fails. Arguments are evaluated lazily as the
 * chosen branch needs them. children exposes the non-null arguments to tree walkers.
 */
package BraviBex;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A call by name: the functions the rewriters produce, the aggregates over a group's rows, and
 * (as a statement) a procedure call, whose named arguments are Comparison(column, EQUAL, value).
 */
public class FunctionCall extends Expression {
    /**
     * Matched after uppercasing, so "count" and "Count" are aggregates too.
     */
    private static final List<String> AGGREGATES = Arrays.asList("COUNT", "SUM", "MIN", "MAX", "AVG", "STDEVP", "VARP");
    private final NodeList<Node> arguments;
    private final String options;

    public FunctionCall(String name, NodeList<Node> arguments) {
        this(name, null, arguments, null);
    }

    public FunctionCall(String name, String alias, NodeList<Node> arguments) {
        this(name, alias, arguments, null);
    }

    public FunctionCall(String name, NodeList<Node> arguments, String options) {
        this(name, null, arguments, options);
    }

    public FunctionCall(String name, String alias, NodeList<Node> arguments, String options) {
        this.name = name;
        this.alias = alias;
        this.arguments = arguments;
        this.options = options;
    }

    public NodeList<Node> getArguments() {
        return arguments;
    }

    public String getOptions() {
        return options;
    }

    boolean isAggregate() {
        return AGGREGATES.contains(name.toUpperCase());
    }

    @Override
    List<Node> children() {
        List<Node> nodes = new ArrayList<Node>(arguments);
        // Drops the first null entry, such as the absent operand of a searched CASE, so walkers
        // get only real nodes.
        nodes.remove(null);
        return nodes;
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public SqlValue evaluate(EvaluationContext context) throws Exception {
        String function = name.toUpperCase();
        if (isAggregate()) {
            return aggregate(function, context);
        }
        switch (function) {
            // EXPR arguments are the operator as a string literal, then the left and right
            // operands.
            case "EXPR": return argument(1, context).arithmetic((String) ((Literal) arguments.get(0)).getValue(), argument(2, context));
            case "CASE": return caseWhen(context);
            case "CURRENT_TIMESTAMP": return new SqlValue(new Timestamp(System.currentTimeMillis()));
            case "NEGATE": return new NegateExpression(this, (List) arguments).evaluate(context);
            case "SCOPE_IDENTITY": return SqlValue.nullValue(); // nothing is ever inserted
            default: throw new RsdLookupException("SQL", "The function [" + name + "] is not supported.");
        }
    }

    private SqlValue argument(int i, EvaluationContext context) throws Exception {
        return ((Expression) arguments.get(i)).evaluate(context);
    }

    /** Arguments: [operand or null, when1, then1, when2, then2, ..., else]. */
    private SqlValue caseWhen(EvaluationContext context) throws Exception {
        // A null first argument means a searched CASE, where each WHEN is a condition. Otherwise
        // the operand is compared to each WHEN value.
        SqlValue operand = arguments.get(0) == null ? null : argument(0, context);
        for (int i = 1; i + 1 < arguments.size(); i += 2) {
            SqlValue when = argument(i, context);
            // In the simple form, a null operand or a null WHEN never matches. This is why CASE
            // NULL WHEN NULL falls through to ELSE.
            if (operand == null ? when.isTrue() : !operand.isNull() && !when.isNull() && operand.compare(when) == 0) {
                return argument(i + 1, context);
            }
        }
        // An even count means a trailing ELSE is present. For example, [op, w1, t1, else] has size
        // 4, so index 3 is returned. With size 3 there is no ELSE, and the result is null.
        return arguments.size() % 2 == 0 ? argument(arguments.size() - 1, context) : SqlValue.nullValue();
    }

    /** Over the rows of the group; nulls are skipped. STDEVP and VARP are the population forms. */
    private SqlValue aggregate(String function, EvaluationContext context) throws Exception {
        // A null group means the expression is being evaluated outside a grouping, where
        // aggregates are refused.
        if (context.group == null) {
            throw new RsdLookupException("SQL", "The aggregate function [" + name + "] is not allowed here.");
        }
        Expression argument = (Expression) arguments.get(0);
        // A * argument returns the group's row count, nulls included.
        if (argument instanceof ColumnReference && "*".equals(argument.getName())) {
            return new SqlValue((long) context.group.size());
        }
        List<SqlValue> values = new ArrayList<SqlValue>();
        for (Object[] row : context.group) {
            // Each row is evaluated with no group, so an aggregate nested inside another one
            // fails.
            SqlValue v = argument.evaluate(context.with(row, null));
            if (!v.isNull()) {
                values.add(v);
            }
        }
        if (function.equals("COUNT")) {
            return new SqlValue((long) values.size());
        }
        if (values.isEmpty()) {
            return SqlValue.nullValue();
        }
        SqlValue best = values.get(0);
        if (function.equals("MIN") || function.equals("MAX")) {
            for (SqlValue v : values) {
                int c = v.compare(best);
                // Only a strictly smaller or larger value replaces best, so ties keep the earliest
                // value.
                best = (function.equals("MIN") ? c < 0 : c > 0) ? v : best;
            }
            return best;
        }
        double sum = 0;
        boolean integral = true;
        for (SqlValue v : values) {
            sum += v.toDouble();
            // The sum stays a long only when every value is integral. For example, 1 and 2 give 3,
            // while 1 and 2.5 give 3.5.
            integral &= v.isIntegral();
        }
        if (function.equals("SUM")) {
            return new SqlValue(integral ? Long.valueOf((long) sum) : (Object) sum);
        }
        double mean = sum / values.size();
        if (function.equals("AVG")) {
            return new SqlValue(mean);
        }
        double squares = 0;
        for (SqlValue v : values) {
            squares += (v.toDouble() - mean) * (v.toDouble() - mean);
        }
        // Divides by n, not n − 1. For example, 2 and 4 have mean 3 and squared deviations 1 + 1 =
        // 2, so VARP is 1 and STDEVP is 1.
        double variance = squares / values.size();
        return new SqlValue(function.equals("VARP") ? variance : Math.sqrt(variance));
    }
}
