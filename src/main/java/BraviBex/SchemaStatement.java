package BraviBex;

import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * A statement that answers with the columns of a schema object, without rows.
 */
abstract class SchemaStatement extends BaseStatement {
    protected abstract StatementInfo getStatementInfo() throws Exception;

    @Override
    public ResultSet[] execute(String[] params) throws Exception {
        return new ResultSet[] { toResultSet(getStatementInfo().columns, new ArrayList<Object[]>()) };
    }
}
