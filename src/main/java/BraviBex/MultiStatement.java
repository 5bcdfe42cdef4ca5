/*
 * Runs each sub-statement in array order with the same parameters and joins their result sets into
 * one array.
 */
package BraviBex;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Statements separated by ';', run one after the other; their results come in the same order.
 */
class MultiStatement extends BaseStatement {
    private final BaseStatement[] statements;

    MultiStatement(ConnectionHolder conn, BaseStatement[] statements) {
        this.connection = conn;
        this.statements = statements;
    }

    @Override
    public ResultSet[] execute(String[] params) throws Exception {
        List<ResultSet> results = new ArrayList<ResultSet>();
        for (BaseStatement statement : statements) {
            // Each sub-statement uses this statement's parameter objects. An exception from one of
            // them stops those after it.
            statement.parameterObjects = parameterObjects;
            results.addAll(Arrays.asList(statement.execute(params)));
        }
        return results.toArray(new ResultSet[0]);
    }
}
