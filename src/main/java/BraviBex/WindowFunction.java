package BraviBex;

import java.sql.Types;
import java.util.List;

/**
 * A GROUP BY function that puts the rows, in order, into windows: createGroup is called once a
 * row with the row's window key and gives the windows the row falls in.
 */
abstract class WindowFunction extends FunctionExpression {
    protected final TableName prefix;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected WindowFunction(FunctionCall call, String baseName, TableName prefix) {
        super(call, baseName, (List) call.getArguments());
        this.prefix = prefix;
    }

    /** Checks the arguments before the first row; the windows hold rows of any type. */
    protected ResultType resolve(EvaluationContext context) throws Exception {
        return new ResultType(Types.OTHER);
    }

    protected abstract Node createGroup(List<Node> parameters, Object windowKey) throws Exception;

    protected abstract Node createFinalGroup(List<Node> parameters) throws Exception;

    @Override
    public SqlValue evaluate(EvaluationContext context) throws Exception {
        throw new RsdLookupException("SQL", "The function [" + getName() + "] is allowed only in GROUP BY.");
    }
}
