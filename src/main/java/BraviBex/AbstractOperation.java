package BraviBex;

import java.util.ArrayList;

/**
 * Represents a REST operation.
 *
 * This class provides standard way for retrieve and execute web request from the underlying API.
 * It contains several paths for response data for result handling.
 * Available objects and settings:
 *
 * <li><code>operation.connection</code> - The connection instance for the current connection</li>
 * <li><code>operation.query</code> - The query instance for the current context</li>
 * <li><code>operation.settings</code> - The settings instance for the current context</li>
 * <li><code>operation.tableName</code> - The resource table of the data request</li>
 * <li><code>operation.prefix</code> - The prefix to look for table name in settings instance</li>
 * <li><code>operation.schemaName</code> - The current schema in use</li>
 * <li><code>operation.catalogName</code> - The current catalog in use</li>
 * <li><code>operation.userName</code> - The name of the current user</li>
 * <li><code>operation.statement</code> - The table information loaded for the current table</li>
 * <li><code>operation.typeMapper</code> - The type mapper for converting values</li>
 * <li><code>operation.statementListener</code> - The listener for interfering with statement</li>
 */

public abstract class AbstractOperation {
    public ExecutionContext context;

    public ConnectionHolder connection;

    public QueryHolder query;

    public TableRef settings;

    public OperationSettings settingsHolder;

    public StatementInfo statement = new StatementInfo();
    
    public String tableName;

    public String prefix = "";

    public String schemaName;

    public String catalogName;

    public String userName;

    public QueryHandler statementListener;

    public ResultHandler resultHandler;

    public TypeMapper typeMapper;

    protected static String[] errorMessagePaths =  new String[] { "/json/error/message" };
    protected static String[] errorCodePaths =  new String[] { "/json/error/code" };

    protected static String[] warningPaths = null;
    protected static String[] sqlStatePaths = null;
    protected static String rowCountPath = null;
    protected static String[] keyPaths = null;
    protected static String[] metaPaths = null;
    protected static String idPath = null;

    protected ArrayList<TableRef> pendingSettings = new ArrayList<TableRef>();
    public Transaction transaction;


    /**
     * Initializes operation parameters from context.
     *
     * Override for custom initialization logic.
     *
     * @param cxt - The instance of ExecutionContext
     * @throws RsdLookupException
     */
    public void initialize(ExecutionContext cxt) throws RsdLookupException {
        this.context = cxt;
        connection = (ConnectionHolder)cxt.getObject("connection");
        query = (QueryHolder)cxt.getObject("query");
        settings = cxt.getSettings();
        StringUtils.applyProperties(cxt.getProperties(), settings, false);

        tableName = (query == null || query.getTable() == null) ? settings.get("tablename") : query.getTable().getName();

        onInit();

        settings.set("transform:tableName", tableName);

        registerMappers();

        if (settingsHolder == null) {
            settingsHolder = new OperationSettings();
        }

        if (resultHandler != null) {
            resultHandler.init(context, connection, settings);
        }

        if (query != null && !query.isSchemaOnly()) {
            if (!PropertiesParser.isMetadataOnly(context)) {
                if (!isSupported(query.getStatementType())) {
                    throw Messages.create("Generic Core", "The SQL statement '{0}' is not supported.", new String[] { PropertiesParser.nameOf(query.getStatementType()) });
                }

                loadTableMeta();
            }
        }

        settings.set("_op", context.getInput().get("_op"));

        StringUtils.setResponsePaths(settings, errorMessagePaths, errorCodePaths, warningPaths, sqlStatePaths, rowCountPath, keyPaths,
                metaPaths, idPath);

        transaction = connection.getTransaction();
        settingsHolder.setTransaction(transaction);
    }

    /**
     * Retrieves meta information of the table and sets the meta information in the settings instance
     *
     * @throws RsdLookupException
     */
    public void loadTableMeta()  throws RsdLookupException
    {
        statement = PropertiesParser.loadTableInfo(connection, tableName);
        if (statementListener != null) {
        	statementListener.setTable(query.getTable());
        	statementListener.setContext(statement);
        	statementListener.setTableName(tableName);
        	statementListener.setOperation(query.getStatementType());
        }
    }

    /**
     * Returns whether or not the given statement is supported.
     *
     * @param type - The statement type to check
     * @return Whether the statement type is supported
     */
    public boolean isSupported(StatementType type) {
        return type == StatementType.SELECT
                || type == StatementType.INSERT
                || type == StatementType.UPDATE
                || type == StatementType.DELETE;
    }

    /**
     * Executes the request with the given operation, table reference, and operation settings.
     *
     * @param op - The operation to execute
     * @param ref - The table that will be used during the execution
     * @param partitioner - The partitioner used to control chunks execution
     * @param operationSettings - The operationSettings instance used to set the criteria, error message, and etc.
     * @throws RsdLookupException
     */
    public void execute(Operation op, TableRef ref, Partitioner partitioner, OperationSettings operationSettings) throws RsdLookupException
    {
        context.setObject("OpSettings",operationSettings);
        if (partitioner == null)
            context.execute(op, ref);
        else
            context.execute(op, ref, partitioner);
    }

    /**
     * Runs the given operation and returns the rows it pushes.
     *
     * @param op - The operation to run
     * @param ref - The table reference instance
     * @return the rows the operation pushes
     * @throws RsdLookupException
     */
    public TableRef[] fetch(Operation op, TableRef ref, OperationSettings operationSettings) throws RsdLookupException
    {
        context.setObject("OpSettings",operationSettings);
        return context.fetch(op, ref);
    }

    /**
     * Override to customize mapper instance.
     */
    protected void registerMappers() {
        if (typeMapper != null) {
            typeMapper.register(ValueMapper.class, MapperScope.Phase.SELECT);
            typeMapper.register(RowMapper.class, MapperScope.Phase.SELECT);
        }
    }

    /**
     * Override to customize logic while initializing.
     *
     * @throws RsdLookupException
     */
    public void onInit() throws RsdLookupException {
    }
}
