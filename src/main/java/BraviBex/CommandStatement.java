package BraviBex;

import java.sql.ResultSet;

/**
 * USE schema: a schema the registry has a provider for is taken; there is no result.
 */
class CommandStatement extends BaseStatement {
    @Override
    public ResultSet[] execute(String[] params) throws Exception {
        String schema = parsedStatement.getUse().getDatabaseName();
        if (!RsdSchemaRegistry.hasProvider(schema)) {
            throw Messages.create("USE", "The schema '{0}' does not exist.", new Object[] { schema });
        }
        return new ResultSet[0];
    }
}
