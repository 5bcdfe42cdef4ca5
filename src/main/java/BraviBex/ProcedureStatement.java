/*
 * Runs a stored procedure call. It finds the call node, reparsing the text if needed, and binds
 * each argument to one of the procedure's declared inputs on an ExecutionContext. It then fills
 * unbound inputs from their defaults and runs the procedure's script with "EXEC". The rows come
 * back as one result set laid out by the declared outputs.
 */
package BraviBex;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * EXEC Name Input='v', … or {call Name(?, …)}: binds the inputs by name, or by order for positional
 * values, applies the defaults, refuses a missing required input, runs the procedure's script and
 * returns its outputs.
 */
class ProcedureStatement extends BaseStatement {

    @Override
    public ResultSet[] execute(String[] params) throws Exception {
        FunctionCall call = parsedStatement.getProcedureCall();
        if (call == null) {
            // Reparse when the prepared statement holds no call node; if that still yields none,
            // the trimmed text is the procedure name and no arguments are bound.
            call = ParsedStatement.parse(parsedStatement.getSql(), connection.getDialect()).getProcedureCall();
        }
        String name = call == null ? parsedStatement.getSql().trim() : call.getName();
        StatementInfo info = connection.getTableInfo(name);
        ExecutionContext ctx = new ExecutionContext(connection);
        List<String> bound = new ArrayList<String>();
        int position = 0;
        for (Node arg : call == null ? new NodeList<Node>() : call.getArguments()) {
            ColumnMetadata input = null;
            Node value = arg;
            // A named value arrives as a comparison whose left side is a column reference naming
            // the input.
            if (arg instanceof Comparison && ((Comparison) arg).getLeft() instanceof ColumnReference) {
                String inputName = ((ColumnReference) ((Comparison) arg).getLeft()).getName();
                value = ((Comparison) arg).getRight();
                for (ColumnMetadata candidate : info.inputs) {
                    // There is no break, so with several case-insensitive matches the last one
                    // wins.
                    if (candidate.getName().equalsIgnoreCase(inputName)) {
                        input = candidate;
                    }
                }
                if (input == null) {
                    throw Messages.create("Generic Core", "The procedure '{0}' has no input '{1}'.", new Object[] { info.name, inputName });
                }
            } else if (position < info.inputs.size()) {
                // Only positional values advance position, so named values do not use up a slot.
                input = info.inputs.get(position++);
            } else {
                throw Messages.create("Generic Core", "Too many values for the procedure '{0}'.", new Object[] { info.name });
            }
            bound.add(input.getName().toLowerCase());
            if (isStream(input) && value instanceof ParameterValue) {
                // Parameter positions start at 1: a ? at position 2 reads parameterObjects[1], and
                // null is stored when that object is missing.
                int index = ((ParameterValue) value).getPosition() - 1;
                ctx.setObject("stream:" + input.getName(), parameterObjects == null || index >= parameterObjects.length ? null : parameterObjects[index]);
            } else {
                SqlValue v = ((Expression) value).evaluate(new EvaluationContext(params));
                // Other values are evaluated against the string parameters; a SQL null sets the
                // input to null, and anything else is stored as text.
                ctx.setInput(input.getName(), v.isNull() ? null : v.toString());
            }
        }
        for (ColumnMetadata input : info.inputs) {
            // Names were lower-cased when bound, so this check ignores case.
            if (!bound.contains(input.getName().toLowerCase())) {
                if (StringUtils.toBoolean(input.getProperty("required"), false)) {
                    throw Messages.create("Generic Core", "The input '{0}' of the procedure '{1}' is required.", new Object[] { input.getName(), info.name });
                }
                if (input.getProperty("default") != null) {
                    ctx.setInput(input.getName(), input.getProperty("default"));
                }
            }
        }
        List<Object[]> rows = new ArrayList<Object[]>();
        for (TableRef row : ctx.run(info, "EXEC")) {
            rows.add(toRow(info.outputs, row));
        }
        // One result set is returned even when the script yields no rows.
        return new ResultSet[] { toResultSet(info.outputs, rows) };
    }

    private static boolean isStream(ColumnMetadata input) {
        return StringUtils.toBoolean(input.getProperty("streaminput"), false) || StringUtils.toBoolean(input.getProperty("streamoutput"), false);
    }
}
