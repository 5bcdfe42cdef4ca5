package BraviBex;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * A statement that answers with the columns of a schema object, without rows.
 */
abstract class SchemaStatement extends BaseStatement {
    protected abstract StatementInfo getStatementType() throws Exception;

    @Override
    public ResultSet[] execute(String[] params) throws Exception {
        StatementInfo info = getStatementType();
        List<String> names = new ArrayList<String>();
        List<Integer> types = new ArrayList<Integer>();
        for (ColumnMetadata column : info.columns) {
            names.add(column.getName());
            types.add(column.getDataType());
        }
        return new ResultSet[] { toResultSet(names, types, new ArrayList<Object[]>()) };
    }
}
