package BraviBex;

/**
 * Resolves the sides of a filter into a table's column and a value's text.
 */
final class OperandResolver {
    static void resolveLiteral(Literal literal, ResolvedOperand operand) {
        operand.text = new SqlValue(literal.getValue()).toString();
    }

    /** The column, named by its display property when it has one; false when the table has no such column. */
    static boolean resolveColumn(ColumnReference ref, ResolvedOperand operand, StatementInfo info, String displayProperty) {
        operand.column = info.getColumn(ref.getName());
        operand.text = operand.column == null ? ref.getName()
                : StringUtils.ifEmpty(operand.column.getProperty(displayProperty), operand.column.getName());
        return operand.column != null;
    }

    /** Only "column op literal" resolves. */
    static boolean resolveComparison(Comparison comparison, ResolvedOperand name, ResolvedOperand value, StatementInfo info,
            ComparisonOperator op, String displayProperty) {
        if (!(comparison.getLeft() instanceof ColumnReference) || !(comparison.getRight() instanceof Literal)) {
            return false;
        }
        resolveLiteral((Literal) comparison.getRight(), value);
        return resolveColumn((ColumnReference) comparison.getLeft(), name, info, displayProperty);
    }

    /** supported: the operators' symbols, comma-separated; none listed means all. */
    static boolean supportsOperator(String supported, ComparisonOperator op) {
        if (StringUtils.isNullOrEmpty(supported)) {
            return true;
        }
        for (String s : StringUtils.split(supported, true, ',')) {
            if (s.equalsIgnoreCase(op.symbol)) {
                return true;
            }
        }
        return false;
    }
}
