/*
 * Lists the comparison operators with their SQL symbols and looks up the six ordered ones by
 * symbol.
 */
package BraviBex;

public enum ComparisonOperator {
    EQUAL("="), NOT_EQUAL("<>"), LESS("<"), LESS_EQUAL("<="), GREATER(">"), GREATER_EQUAL(">="),
    LIKE("LIKE"), IS("IS"), IS_NOT("IS NOT"), CONTAINS("CONTAINS"), CUSTOM("");

    final String symbol;

    ComparisonOperator(String symbol) {
        this.symbol = symbol;
    }

    /** The operator written as the symbol, null when it is none. */
    static ComparisonOperator of(String symbol) {
        // != is accepted as an alias of <>. Only constants declared before LIKE are searched, so
        // LIKE, IS and the rest return null.
        if ("!=".equals(symbol)) {
            return NOT_EQUAL;
        }
        for (ComparisonOperator op : values()) {
            if (op.ordinal() < LIKE.ordinal() && op.symbol.equals(symbol)) {
                return op;
            }
        }
        return null;
    }
}
