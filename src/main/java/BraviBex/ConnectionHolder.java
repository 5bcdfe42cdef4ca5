package BraviBex;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Locale;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The session: its connection properties, logging, permissions, table information and the
 * factory of its statements.
 */
public abstract class ConnectionHolder {
    protected Hashtable<String, Object> values = new Hashtable<String, Object>();
    private final Hashtable<String, StatementInfo> tableInfo = new Hashtable<String, StatementInfo>();
    private final String driverName;
    private String connectionString;
    private String key;
    private LogSink logSink;
    private PrintWriter logFile;
    private boolean configOnly;
    private boolean closed;

    public ConnectionHolder(String driverName) {
        this.driverName = driverName;
    }

    public abstract StatementFactory newStatementFactory();

    /** Completes the session once its properties are set: Other pairs, the log file, ConnectOnOpen. */
    public void finish() throws RsdLookupException {
        for (String pair : StringUtils.split(getProperty("other"), true, ';')) {
            int eq = pair.indexOf('=');
            if (eq > 0 && !values.containsKey(pair.substring(0, eq).trim().toLowerCase())) {
                values.put(pair.substring(0, eq).trim().toLowerCase(), pair.substring(eq + 1).trim());
            }
        }
        String logfile = getProperty("logfile");
        if (!StringUtils.isNullOrEmpty(logfile) && logSink == null) {
            try {
                logFile = new PrintWriter(new FileWriter(logfile, true), true);
            } catch (IOException ex) {
                throw new RsdLookupException("Logging", "Could not open the log file '" + logfile + "': " + ex.getMessage(), ex);
            }
            logSink = (level, module, message) -> logFile.println(new java.util.Date() + " [" + level + "|" + module + "] " + message);
        }
        if (!configOnly && getBoolean("connectonopen", false)) {
            new ExecutionContext(this).run(getTableInfo("Sys_Connect"), "GET");
        }
    }

    /** Ends the session for good. */
    public void close() throws RsdLookupException {
        closed = true;
        if (logFile != null) {
            logFile.close();
        }
    }

    public ConnectionHolder getConnection() {
        return this;
    }

    public ConnectionHolder getDriverOptions() {
        return this;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setConfigOnly(boolean value) {
        configOnly = value;
    }

    public void setConnectionString(String value) {
        connectionString = value;
    }

    public void setKey(String value) {
        key = value;
    }

    public void setLogSink(LogSink sink) {
        logSink = sink;
    }

    public void setProperty(String name, Object value) {
        values.put(name.toLowerCase(), value);
    }

    /** The property's text (names compare without case), or null when it is not set. */
    public String getProperty(String name) {
        Object value = values.get(name.toLowerCase());
        return value instanceof String ? (String) value : null;
    }

    /** The property as a boolean; finish has merged the Other pairs into the properties. */
    public boolean getBoolean(String name, boolean def) {
        return StringUtils.toBoolean(getProperty(name), def);
    }

    public LogSink getLogger() {
        return logSink;
    }

    /** Logs the message when its level is within Verbosity and its module within LogModules. */
    public void log(int level, LogModule module, String format, Object... args) {
        String modules = getProperty("logmodules");
        if (logSink == null || level > StringUtils.toInt(getProperty("verbosity"), 1)) {
            return;
        }
        if (!StringUtils.isNullOrEmpty(modules)
                && !(";" + modules.toUpperCase(Locale.ROOT).replace(" ", "") + ";").contains(";" + module.name() + ";")) {
            return;
        }
        logSink.log(level, module.name(), StringUtils.format(format, args));
    }

    /** True when HideProperties names the property. */
    public boolean isHiddenProperty(String name) {
        for (String hidden : StringUtils.split(getProperty("hideproperties"), true, ',')) {
            if (hidden.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** The Other pairs with the values of secret properties masked. */
    public String sanitizeOther(String other) {
        StringBuilder sb = new StringBuilder();
        for (String pair : StringUtils.split(other, true, ';')) {
            int eq = pair.indexOf('=');
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(eq < 0 ? pair : pair.substring(0, eq + 1)
                + StringUtils.maskValue(pair.substring(0, eq).trim(), pair.substring(eq + 1), ProductInfo.getSecretPropertyNames()));
        }
        return sb.toString();
    }

    /** The tables are read-only, so a session holds no transaction. */
    public Transaction getTransaction() {
        return null;
    }

    /**
     * True when the operation of that bit is allowed: ProviderPermissions bits are 2 create,
     * 4 modify, 8 local file access and 16 delete, all allowed when it is unset; ReadOnly=true
     * allows none of them.
     */
    public boolean hasPermission(int bit) {
        if (getBoolean("readonly", false)) {
            return false;
        }
        String permissions = getProperty("providerpermissions");
        return StringUtils.isNullOrEmpty(permissions) || (Integer.parseInt(permissions.trim()) & bit) != 0;
    }

    /** Refuses the operation when the kind of access it needs ("diskio": local files) is not allowed. */
    public void checkPermission(String kind, String operation) throws RsdLookupException {
        if ("diskio".equalsIgnoreCase(kind) && !hasPermission(8)) {
            throw new RsdLookupException("500", StringUtils.format("The provider does not allow the \"{0}\" operation.", operation));
        }
    }

    /** What the script of a table (NAME.RSD) or procedure (NAME.RSB) declares, read once per session. */
    public StatementInfo getTableInfo(String name) throws RsdLookupException {
        String key = name.toUpperCase(Locale.ROOT);
        StatementInfo info = tableInfo.get(key);
        if (info != null) {
            return info;
        }
        RsdSchemaRegistry registry = RsdSchemaRegistry.forHdfs();
        String content = registry.getContent(key + ".RSD");
        if (content == null) {
            content = registry.getContent(key + ".RSB");
        }
        if (content == null) {
            throw Messages.create("Generic Core", "The table or procedure '{0}' does not exist.", new Object[] { name });
        }
        info = new StatementInfo();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            info.script = factory.newDocumentBuilder().parse(new InputSource(new StringReader(content))).getDocumentElement();
        } catch (Exception ex) {
            throw new RsdLookupException("Generic Core", "The script of '" + name + "' could not be read: " + ex.getMessage(), ex);
        }
        NodeList infos = info.script.getElementsByTagName("rsb:info");
        Element infoElement = (Element) infos.item(0);
        info.name = infoElement.getAttribute("title");
        for (Node node = infoElement.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element element = (Element) node;
                Hashtable<String, String> attrs = new Hashtable<String, String>();
                for (int i = 0; i < element.getAttributes().getLength(); i++) {
                    Node attr = element.getAttributes().item(i);
                    attrs.put(attr.getNodeName().toLowerCase(), attr.getNodeValue());
                }
                ColumnMetadata column = new ColumnMetadata(element.getAttribute("name"), attrs);
                switch (element.getTagName()) {
                    case "attr": info.columns.add(column); break;
                    case "input": info.inputs.add(column); break;
                    case "output": info.outputs.add(column); break;
                    default: break;
                }
            }
        }
        tableInfo.put(key, info);
        return info;
    }

    /** Forgets the table information read so far (SYS_CLEARMETADATACACHE). */
    public void clearTableInfo() {
        tableInfo.clear();
    }

    public SqlDialect getDialect() {
        return new SqlDialect();
    }

    public boolean isBatchMode() {
        return false;
    }

    public boolean isPassthrough() {
        return false;
    }

    public boolean supports(String feature) {
        return false;
    }

    public boolean isImmediateInitialization() {
        return true;
    }
}
