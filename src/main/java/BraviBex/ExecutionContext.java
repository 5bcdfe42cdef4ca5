/*
 * Runs a table's script for one method and collects the rows it pushes. settings is the merged
 * view of connection properties, rsb:set values and inputs; inputs records only values set through
 * setInput, so rsb:set never overrides them. rsb:push and rsb:call start child contexts through
 * fetch. A child shares the objects map by reference but gets copies of settings and inputs. A row
 * is built with setOutputValue and is only kept once addOutputRow pushes it.
 */
package BraviBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Runs a table's or procedure's script and collects the rows it pushes. Settings are layered:
 * connection properties, then rsb:set, then the inputs. Objects ("connection", "query",
 * "stream:&lt;Input&gt;", "pageprovider", "OpSettings") are shared with the contexts it starts.
 */
public class ExecutionContext {
    private final ConnectionHolder connection;
    /**
     * Shared by reference with every child context made in fetch, so an object set in a child is
     * visible here.
     */
    private final Hashtable<String, Object> objects;
    private final TableRef settings = new TableRef();
    /**
     * Names set through setInput. walk checks these so that rsb:set does not replace an input.
     */
    private final TableRef inputs = new TableRef();
    /**
     * The row under construction, which becomes part of rows only on addOutputRow.
     */
    private TableRef output = new TableRef();
    private final List<TableRef> rows = new ArrayList<TableRef>();
    private String tableName;

    public ExecutionContext(ConnectionHolder connection) {
        // Only the public constructor registers the connection and loads its properties into
        // settings. Children skip both and inherit them through the shared map and copied
        // settings.
        this(connection, new Hashtable<String, Object>());
        objects.put("connection", connection);
        StringUtils.applyProperties(connection.values, settings, true);
    }

    private ExecutionContext(ConnectionHolder connection, Hashtable<String, Object> objects) {
        this.connection = connection;
        this.objects = objects;
    }

    public Object getObject(String name) {
        return objects.get(name);
    }

    public void setObject(String name, Object value) {
        // A null value removes the entry, because Hashtable refuses null values.
        if (value == null) {
            objects.remove(name);
        } else {
            objects.put(name, value);
        }
    }

    public TableRef getSettings() {
        return settings;
    }

    public Hashtable<String, Object> getProperties() {
        return connection.values;
    }

    /** The settings, inputs included. */
    public TableRef getInput() {
        return settings;
    }

    public String getInput(String name) {
        return settings.get(name);
    }

    /** Sets an input; it beats the connection property and rsb:set of the same name. */
    public void setInput(String name, String value) {
        inputs.set(name, value);
        settings.set(name, value);
    }

    public String getTableName() {
        return tableName;
    }

    public TableRef newTableRef() {
        return new TableRef();
    }

    public TableRef getOutput() {
        return output;
    }

    public void setOutputValue(String name, String value) {
        output.set(name, value);
    }

    /** Pushes the output row built so far and starts a new one. */
    public void addOutputRow() {
        // The pushed row is stored without its _select entry. A new TableRef follows so that later
        // setOutputValue calls leave the pushed row unchanged.
        output.remove("_select");
        rows.add(output);
        output = new TableRef();
    }

    public void execute(Operation op, TableRef ref) throws RsdLookupException {
        execute(op, ref, null);
    }

    /** Runs the operation in a context of its own; its rows, each seen by the partitioner first, are pushed here. */
    public void execute(Operation op, TableRef ref, Partitioner partitioner) throws RsdLookupException {
        for (TableRef row : fetch(op, ref)) {
            if (partitioner != null) {
                partitioner.processEntry(row);
            }
            rows.add(row);
        }
    }

    /** Runs the operation in a context sharing these objects, with these settings overlaid by ref; returns its rows. */
    public TableRef[] fetch(Operation op, TableRef ref) throws RsdLookupException {
        // Settings are copied in order: this context's settings, then ref on top, so ref's values
        // win. The child's own rsb:set calls change only its copy.
        ExecutionContext child = new ExecutionContext(connection, objects);
        child.tableName = tableName;
        child.settings.putAll(settings);
        // Inputs are copied so that rsb:set inside the child still yields to inputs set here.
        child.inputs.putAll(inputs);
        if (ref != null) {
            child.settings.putAll(ref);
        }
        op.execute(child);
        return child.rows.toArray(new TableRef[0]);
    }

    /** Walks the script for the method (GET for a SELECT) and returns the rows it pushes. */
    public TableRef[] run(StatementInfo info, String method) throws RsdLookupException {
        // Set before walking so that contexts started by fetch inherit the table name.
        tableName = info.name;
        walk(info.script, method, null);
        return rows.toArray(new TableRef[0]);
    }

    private void walk(Element parent, String method, TableRef item) throws RsdLookupException {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            String op = element.getAttribute("op");
            switch (element.getTagName()) {
                case "rsb:set":
                    // An rsb:set takes effect only when no input of that name was set.
                    if (inputs.get(element.getAttribute("attr")) == null) {
                        settings.set(element.getAttribute("attr"), element.getAttribute("value"));
                    }
                    break;
                case "rsb:script":
                    // The method is matched without regard to case. Script blocks for other
                    // methods are skipped along with their children.
                    if (element.getAttribute("method").equalsIgnoreCase(method)) {
                        walk(element, method, item);
                    }
                    break;
                case "rsb:push":
                    // With an op, the operation runs with the current settings and its rows are
                    // appended. Without one, the row of the enclosing rsb:call is pushed. At top
                    // level, where there is no item, nothing is pushed.
                    if (op.length() > 0) {
                        execute(operation(op), settings);
                    } else if (item != null) {
                        rows.add(item);
                    }
                    break;
                case "rsb:call":
                    // The operation runs once, and the element's children are walked once per
                    // returned row, with that row as the item for rsb:push.
                    for (TableRef row : fetch(operation(op), settings)) {
                        walk(element, method, row);
                    }
                    break;
                // Unknown tags are skipped together with their children.
                default:
                    break;
            }
        }
    }

    /** The operation a script names. */
    private Operation operation(String name) throws RsdLookupException {
        switch (name) {
            case "hdfsadoSelect":
                return new DirectoryLister();
            case "hdfsadoExecuteOperation":
                return new WebHdfsDispatcher();
            case "hdfsadoTestConnection":
                return new ReadOnlyProcedure(WebHdfsProcedure.Kind.GET_HOME_DIRECTORY, true);
            case "coreListIndexes":
            case "coreClearMetadataCache":
            case "coreInstallLicense":
                return new CoreOperation(name);
            default:
                // Any name not listed fails with a "not supported" error.
                throw Messages.create("Generic Core", "The operation '{0}' is not supported.", new Object[] { name });
        }
    }

    /** The operations every provider's system scripts name. */
    private static class CoreOperation implements Operation {
        private final String name;

        CoreOperation(String name) {
            this.name = name;
        }

        @Override
        public void execute(ExecutionContext ctx) throws RsdLookupException {
            if (name.equals("coreClearMetadataCache")) {
                ctx.connection.clearTableInfo();
            } else if (name.equals("coreInstallLicense")) {
                // A nonzero result from checkKey ends with a failure. Zero lets the operation
                // finish without pushing rows.
                if (LicenseManager.checkKey(14, null, ctx.getInput("ProductKey")) != 0) {
                    throw new RsdLookupException("License", "The license could not be installed: no license service is available.");
                }
            } else {
                // a row per key column of each table
                RsdSchemaRegistry registry = RsdSchemaRegistry.forHdfs();
                for (String file : registry.getFileNames()) {
                    // Only names ending in .RSD count, and the table name is the name without
                    // those four characters. For example, "Files.RSD" gives "Files".
                    if (!file.endsWith(".RSD")) {
                        continue;
                    }
                    StatementInfo info = ctx.connection.getTableInfo(file.substring(0, file.length() - 4));
                    for (ColumnMetadata column : info.columns) {
                        // A column counts as a key only when its key property reads as true. A
                        // missing property means it is not a key.
                        if (StringUtils.toBoolean(column.getProperty("key"), false)) {
                            ctx.setOutputValue("IndexName", "PrimaryKey");
                            ctx.setOutputValue("ColumnName", column.getName());
                            ctx.setOutputValue("CatalogName", "HDFS");
                            ctx.setOutputValue("SchemaName", "HDFS");
                            ctx.setOutputValue("TableName", info.name);
                            ctx.setOutputValue("IsUnique", "true");
                            ctx.setOutputValue("IsPrimary", "true");
                            // The type falls back to "string" when xs:type is empty.
                            ctx.setOutputValue("Type", StringUtils.ifEmpty(column.getProperty("xs:type"), "string"));
                            ctx.setOutputValue("SortOrder", "A");
                            ctx.addOutputRow();
                        }
                    }
                }
            }
        }

        @Override
        public String getDescription() {
            return name;
        }
    }
}
