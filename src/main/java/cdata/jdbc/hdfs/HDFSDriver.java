/*
 * Acts as the JDBC entry point for HDFS URLs: loading the class registers an instance with
 * DriverManager, and connect proceeds only when acceptsURL matches one of its prefixes. connect
 * builds one lowercase-keyed configuration from built-in or table-supplied defaults, then the
 * caller's Properties, then the pairs in the URL, each layer overriding the one before. It hands
 * that configuration to ConnectionPoolRegistry and wraps the returned session in an
 * HDFSConnection. getPropertyInfo describes the same properties for tools. A static runtime key
 * set through setRTK fills an empty rtk for later connections.
 */
package cdata.jdbc.hdfs;

import BraviBex.StringUtils;
import BraviBex.ProductInfo;
import BraviBex.DriverContext;
import BraviBex.SessionProperties;
import BraviBex.Messages;
import BraviBex.ConnectionPoolRegistry;
import BraviBex.LicenseManager;
import BraviBex.CoreUtils;
import BraviBex.BaseDriver;
import BraviBex.LogModule;
import BraviBex.PropertyCursor;
import BraviBex.PropertyTables;
import BraviBex.DriverUtils;
import BraviBex.SettingKeys;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC Driver class.  This is the class that is loaded initially to start
 * the connection process.
 */
public class HDFSDriver extends BaseDriver implements Driver {

  /**
   * The same array object as PropertyTables.NAMES, not a copy. Every loop over it in this class
   * starts at index 1, so entry 0 is never used as a URL prefix. An entry p makes URLs of the form
   * "p:jdbc:hdfs:..." acceptable and selects the property table opened by that name.
   */
  private static final String[] driverPrefixes = PropertyTables.NAMES;

  static {
    // The message language is set before the instance is registered, so it is already in place for
    // any connect call that follows registration.
    Messages.setLanguage("en");
    try {
      // Registering from the static block means loading this class, for example through
      // Class.forName, is enough for DriverManager to offer it. Any exception here is discarded,
      // so class loading still completes even if registration does not.
      DriverManager.registerDriver(new HDFSDriver());
    } catch (Exception ex) { 
    }
  }

  /**
   * Instances hold no per-connection state. Each connect call keeps its configuration in locals,
   * so one registered instance can serve every caller concurrently. getRTK also builds a throwaway
   * instance only to obtain the class object.
   */
  public HDFSDriver() throws SQLException { 
  }

  /**
   * Static and shared by every connection made in this class loader. A value set here is read by
   * connect whenever the resolved configuration has no rtk or an empty one.
   */
  private static String runtimeKey;
  public static void setRTK(String rtk) {
    // Affects only connections opened after the call. Connections already built keep whatever rtk
    // their configuration held. Passing null restores the fallback to LicenseManager in getRTK.
    runtimeKey = rtk;
  }
  public static String getRTK() throws Exception {
    String key = runtimeKey;
    // When no key was set through setRTK, the key comes from LicenseManager.readKey, given this
    // class as a reference. The result is not stored back into runtimeKey, so the lookup runs
    // again on every call.
    if (key == null) key = LicenseManager.readKey(14, new HDFSDriver().getClass(), new int[1]);
    // Never returns null: a missing key becomes the empty string, so callers can test with isEmpty
    // instead of a null check.
    return key == null ? "" : key;
  }
  public static boolean checkRTK(String key) { 
      // Valid only when LicenseManager.checkKey returns exactly 0. Any other return value,
      // positive or negative, counts as a rejected key.
      return LicenseManager.checkKey(14, null, key) == 0;
  }

  /**
   * True if the driver thinks that it can open a connection to the given URL.
   *
   * @param url The url to test.
   *
   * @return True if the driver can open this url, otherwise false.
   */
  @Override
  public boolean acceptsURL(String url) throws SQLException {
    // Read on every call rather than once, so changing the system property at runtime takes effect
    // for the next URL check. Any value other than a case-insensitive "true" leaves the short
    // prefix enabled.
    boolean useCDataPrefixOnly = Boolean.parseBoolean(StringUtils.getSystemProperty("cdata.jdbc.useCDataPrefixOnly", "false"));

    // A null or empty URL is simply not ours. Returning false lets DriverManager try other drivers
    // instead of failing.
    if ((url == null) || (url.length() == 0)) {
      return false;
    }

    // Lowercasing makes every prefix test below case-insensitive, so "JDBC:HDFS:Host=x" matches as
    // well as "jdbc:hdfs:Host=x".
    url = url.toLowerCase();
    // The longer prefix is always accepted. The short "jdbc:hdfs:" prefix is accepted only while
    // the system property above is false. For example, with the property set to true,
    // "jdbc:hdfs:Host=x" falls through to the table-prefix loop and is rejected unless a table
    // name precedes it.
    boolean useDriverPrefix = url.startsWith("jdbc:cdata:hdfs:") || (!useCDataPrefixOnly && url.startsWith("jdbc:hdfs:"));

    if (useDriverPrefix) {
      return true;
    }

    // Table-qualified forms put a name from driverPrefixes, then a colon, in front of either URL
    // prefix. Both inner prefixes are tried regardless of the system property, so the property
    // does not restrict table-qualified URLs.
    for (int i = 1; i < driverPrefixes.length; i++) {
      if (url.startsWith(driverPrefixes[i] + ":" + "jdbc:cdata:hdfs:") || 
          url.startsWith(driverPrefixes[i] + ":" + "jdbc:hdfs:")) {
        return true;
      }
    }

    // Any other scheme, such as "jdbc:other:x", is declined. connect relies on this to return null
    // for foreign URLs.
    return false;
  }


  /**
   * Gets the connection to the underlying datastore using the default
   * properties.
   *
   * @throws SQLException Thrown in the case of a database access error.
   *
   * @return Connection the connection to the underlying datastore.
   */
  public Connection connect(String url) throws SQLException {
    // Delegates with an empty Properties so the full merge path still runs. Defaults and URL pairs
    // apply exactly as if the caller had passed no properties.
    return connect(url, new Properties());
  }

  /**
   * Builds a fresh list on every call, so callers may add to or remove from it without affecting
   * later calls or connect. connect adds these names to the accepted set and copies any of them
   * that the caller supplied into the configuration. No defaults are given for them.
   */
  public static ArrayList<String> getExtraPropertyNames() {
    ArrayList<String> extraProps = new ArrayList();
    // Every name is already lowercase and has no spaces or underscores, because connect compares
    // them against keys normalized in that way.
    extraProps.add("allowloadlocalinfile");
    extraProps.add("allowlocalinfile");
    extraProps.add("allownormalizebitasbool");
    extraProps.add("allowreadonlycolumnsinupdate");
    extraProps.add("appendzerosuffixtodecimal");
    extraProps.add("booleanasbit");
    extraProps.add("booleancolumnsize");
    extraProps.add("cachecommandtimeout");
    extraProps.add("cachedbhaspoolingenabled");
    extraProps.add("cacheoptions");
    extraProps.add("cacheschema");
    extraProps.add("cachestatusconnection");
    extraProps.add("cachestatusprovider");
    extraProps.add("cachetransactionsize");
    extraProps.add("charset");
    extraProps.add("checkpromptmode");
    extraProps.add("class");
    extraProps.add("clientculture");
    extraProps.add("connecttimeout");
    extraProps.add("contentbidiformatstr");
    extraProps.add("convertdatetimetogmt");
    extraProps.add("culture");
    extraProps.add("customizeddefaultcatalogname");
    extraProps.add("customizeddefaultschemaname");
    extraProps.add("customizedlog");
    extraProps.add("database");
    extraProps.add("datestringformat");
    extraProps.add("datetimestringformat");
    extraProps.add("dbtable");
    extraProps.add("defaultbinarysize");
    extraProps.add("defaultcolumnsize");
    extraProps.add("defaultdecimalprecision");
    extraProps.add("defaultdecimalscale");
    extraProps.add("defaultlongvarcharcolumnsize");
    extraProps.add("defaulttimestampscale");
    extraProps.add("disabletelemetry");
    extraProps.add("driver");
    extraProps.add("driverconfigonly");
    extraProps.add("emptydatevalue");
    extraProps.add("enabledscripttypes");
    extraProps.add("enableexecspschemaonlyquery");
    extraProps.add("enableloosecriteriaevaluation");
    extraProps.add("enablemultipesyncs");
    extraProps.add("enablepowerbicriteriamodifier");
    extraProps.add("encalgo");
    extraProps.add("enciv");
    extraProps.add("enckey");
    extraProps.add("enckeylen");
    extraProps.add("excludeembeddedschemas");
    extraProps.add("executestoredprocforschema");
    extraProps.add("fetchsize");
    extraProps.add("hideconnectionstringinlog");
    extraProps.add("hidecustomerdatainexceptions");
    extraProps.add("hideproperties");
    extraProps.add("identifierquotestring");
    extraProps.add("ignoretypeerrors");
    extraProps.add("ignoretypes");
    extraProps.add("includesynonyms");
    extraProps.add("invariantdecimalstring");
    extraProps.add("jar");
    extraProps.add("javatruststorepassword");
    extraProps.add("javatruststorepath");
    extraProps.add("javatruststoreprovider");
    extraProps.add("javatruststoretype");
    extraProps.add("jdbcdriverclassname");
    extraProps.add("jdbcurl");
    extraProps.add("logprefix");
    extraProps.add("maxbinarysize");
    extraProps.add("maxkeycolumnsize");
    extraProps.add("maxprecision");
    extraProps.add("maxthreads");
    extraProps.add("metadatabidiformatstr");
    extraProps.add("minimumdatetime");
    extraProps.add("oauthencryptkey");
    extraProps.add("odadriverclass");
    extraProps.add("odajndiname");
    extraProps.add("odapassword");
    extraProps.add("odapropertyconfigid");
    extraProps.add("odaurl");
    extraProps.add("odauser");
    extraProps.add("oemkey");
    extraProps.add("pli");
    extraProps.add("preferreddateformats");
    extraProps.add("preferredtimeformats");
    extraProps.add("preloaddatalocation");
    extraProps.add("prompt");
    extraProps.add("providerpermissions");
    extraProps.add("pwd");
    extraProps.add("query");
    extraProps.add("querycache");
    extraProps.add("readonly");
    extraProps.add("remarksreporting");
    extraProps.add("replaceinvaliddateswithnull");
    extraProps.add("replaceinvalidtypeswithnull");
    extraProps.add("replicateignoredeletederrors");
    extraProps.add("replicateinterval");
    extraProps.add("replicatestartdate");
    extraProps.add("reportmetadataexceptions");
    extraProps.add("returncatalog");
    extraProps.add("returnschema");
    extraProps.add("returnviewsastables");
    extraProps.add("schemacacheduration");
    extraProps.add("selectmethod");
    extraProps.add("setbigstringtryclob");
    extraProps.add("sqldbmsname");
    extraProps.add("sslcert");
    extraProps.add("supportaccesslinkedmode");
    extraProps.add("supportenhancedsql");
    extraProps.add("supportnativedatatype");
    extraProps.add("supportscatalogsintabledefinitions");
    extraProps.add("supportsschemasintabledefinitions");
    extraProps.add("testpooledconnection");
    extraProps.add("throwskeynotfound");
    extraProps.add("timestringformat");
    extraProps.add("transactionasbatch");
    extraProps.add("uid");
    extraProps.add("url");
    extraProps.add("usecacheinaccesslinkedmode");
    extraProps.add("usecolumnlabelascolumnname");
    extraProps.add("useinternalsecurityapi");
    extraProps.add("useplatformsslvalidator");
    extraProps.add("useragent");
    extraProps.add("username");
    extraProps.add("userviewsschemaname");
    extraProps.add("validatestoredprocedureparameters");
    extraProps.add("webservertimeout");

    // The list holds 126 names in alphabetical order. Order matters only for the sequence in which
    // connect copies supplied values, and each name is a distinct key.
    return extraProps;
  }

  /**
   * Gets the connection to the underlying datastore using the supplied
   * properties.
   *
   * @param url The url of the connection. This will contain connection data,
   * most often including: server, user, password.
   * @param info The various property/value pairs used to configure the
   * connection.
   * 
   * @throws SQLException Thrown in the case of a database access error.
   *
   * @return The newly opened connection to the underlying datastore.
   */
  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    // The JDBC contract has a driver return null, not throw, for a URL it does not handle, so
    // DriverManager can move on to the next registered driver.
    if (!acceptsURL(url)) {
      return null;
    }

    // The set is rebuilt on every call. It holds the lowercase, space-free and underscore-free
    // names that validateProperty accepts, and each supplied key is checked against it.
    HashSet<String> knownProps = new HashSet<String>();
    knownProps.add("accesstoken");
    knownProps.add("authscheme");
    knownProps.add("autocache");
    knownProps.add("batchsize");
    knownProps.add("browsableschemas");
    knownProps.add("cacheconnection");
    knownProps.add("cachedriver");
    knownProps.add("cachelocation");
    knownProps.add("cachemetadata");
    knownProps.add("cachetolerance");
    knownProps.add("connectionlifetime");
    knownProps.add("connectonopen");
    knownProps.add("directoryretrievaldepth");
    knownProps.add("firewallpassword");
    knownProps.add("firewallport");
    knownProps.add("firewallserver");
    knownProps.add("firewalltype");
    knownProps.add("firewalluser");
    knownProps.add("host");
    knownProps.add("kerberoskdc");
    knownProps.add("kerberoskeytabfile");
    knownProps.add("kerberosrealm");
    knownProps.add("kerberosservicekdc");
    knownProps.add("kerberosservicerealm");
    knownProps.add("kerberosspn");
    knownProps.add("kerberosticketcache");
    knownProps.add("location");
    knownProps.add("logfile");
    knownProps.add("logmodules");
    knownProps.add("maxlogfilecount");
    knownProps.add("maxlogfilesize");
    knownProps.add("maxrows");
    knownProps.add("offline");
    knownProps.add("other");
    knownProps.add("password");
    knownProps.add("path");
    knownProps.add("poolidletimeout");
    knownProps.add("poolmaxsize");
    knownProps.add("poolminsize");
    knownProps.add("poolwaittime");
    knownProps.add("port");
    knownProps.add("proxyauthscheme");
    knownProps.add("proxyautodetect");
    knownProps.add("proxyexceptions");
    knownProps.add("proxypassword");
    knownProps.add("proxyport");
    knownProps.add("proxyserver");
    knownProps.add("proxyssltype");
    knownProps.add("proxyuser");
    knownProps.add("pseudocolumns");
    knownProps.add("rtk");
    knownProps.add("sslservercert");
    knownProps.add("tables");
    knownProps.add("timeout");
    knownProps.add("useconnectionpooling");
    knownProps.add("user");
    knownProps.add("userdefinedviews");
    knownProps.add("usessl");
    knownProps.add("verbosity");
    knownProps.add("views");
    

    // The extra names are merged into the same set, so a supplied extra key passes the same
    // validation as a core property.
    ArrayList<String> extraProps = getExtraPropertyNames();
    for (String extraProp: extraProps) {
      knownProps.add(extraProp);
    }

    // driverInfo stays null unless the URL carries a table prefix. Later steps use that null to
    // choose between table-supplied defaults and the fixed list below.
    PropertyCursor driverInfo = null;
    String propString = "";
    boolean configOnly = false;
    // The config form is tested first because it also starts with the longer prefix. Testing that
    // prefix first would leave "config:" at the front of the property string. No length check
    // applies here, so a URL that ends right after "config:" gives an empty string with configOnly
    // set.
    if (url.toLowerCase().startsWith("jdbc:cdata:hdfs:config:")) {
      propString = url.substring("jdbc:cdata:hdfs:config:".length());
      configOnly = true;
    }
    else if (url.toLowerCase().startsWith("jdbc:cdata:hdfs:") && url.length() > "jdbc:cdata:hdfs:".length()) {
      propString = url.substring("jdbc:cdata:hdfs:".length());
    }
    else if (url.toLowerCase().startsWith("jdbc:hdfs:") && url.length() > "jdbc:hdfs:".length()) {
      // Prefix matching uses the lowercased URL, but the substring is cut from the original, so
      // the case of values such as passwords or paths is preserved.
      propString = url.substring("jdbc:hdfs:".length());
    }
    else {
      // Only URLs that missed both direct prefixes reach this loop. The first table name whose
      // qualified prefix matches wins, and the loop stops there. If none matches, propString stays
      // empty and driverInfo stays null.
      String lowerUrl = url.toLowerCase();
      for (int i = 1; i < driverPrefixes.length; i++) {
        String hdfsPrefix = driverPrefixes[i] + ":" + "jdbc:hdfs:";
        String cdataHdfsPrefix = driverPrefixes[i] + ":" + "jdbc:cdata:hdfs:";
        if (lowerUrl.startsWith(hdfsPrefix)) {
          propString = url.substring(hdfsPrefix.length());
          // The cursor opened for the matched name later supplies default values from its column 3
          // for every row it lists.
          driverInfo = PropertyTables.open(driverPrefixes[i]);
          break;
        }
        else if (lowerUrl.startsWith(cdataHdfsPrefix)) {
          propString = url.substring(cdataHdfsPrefix.length());
          driverInfo = PropertyTables.open(driverPrefixes[i]);
          break;
        }
      }
    }

    // props holds the caller's Properties under normalized keys and is handed to the connection.
    // config is the merged map given to the pool registry. rawConfig collects only values the
    // caller actually supplied, from info or the URL, so logging shows those and not defaults.
    Properties props = new Properties();
    Hashtable config = new Hashtable();
    Hashtable rawConfig = new Hashtable();

    // Properties passed in are only applied when no pool exists yet for this connection string.
    if (ConnectionPoolRegistry.getInstance().getPool(propString) == null) {
      // Every key in info is normalized before use: spaces are removed and the key is lowercased.
      // Keys must be Strings. Any other key type fails the cast here, outside the try below, so
      // that exception reaches the caller directly.
      for (Object objKey: info.keySet()) {
        String key = ((String)objKey).replace(" ", "").toLowerCase();
        // Keys starting with "_persist_" keep their underscores and skip validation. For example,
        // "Use_SSL" becomes "usessl" and is validated, while "_persist_token" is stored unchanged.
        if (!key.startsWith("_persist_")) {
          key = key.replace("_", "");
          // Validation runs before the value is stored, so a rejected key stops the call with
          // nothing recorded for it.
          validateProperty(knownProps, key.toLowerCase());
        }

        // props and rawConfig keep the original object, not its string form. This lets values such
        // as InputStreams pass through.
        props.put(key, info.get(objKey));
        rawConfig.put(key, info.get(objKey));
        // In table mode every supplied key goes into config directly, including keys that the
        // table does not list and "_persist_" keys. In fixed mode a key reaches config only
        // through a matching putProperty call below.
        if (driverInfo != null) {
          putValue(config, key, props.get(key));
        }
      }
      if (driverInfo != null) {
        // The cursor is read forward once, and each row yields its name in column 0 and its
        // default in column 3. A row whose name was supplied in info keeps the supplied value,
        // because putProperty prefers props over the default.
        while (driverInfo.next()) {
          String propName = driverInfo.get(0);
          // The original-case name is passed only for symmetry with the fixed list. Only the
          // lowercased name is used as the config key.
          String lowerPropName = driverInfo.get(0).toLowerCase();

          //Optional properties with default values that have not been set.
          putProperty(config, propName, props, lowerPropName, driverInfo.get(3));
        }
      }
      else {
        //Optional properties with default values that have not been set.
        putProperty(config, "AccessToken", props, "accesstoken", "");
        // Each call stores the caller's value if one was supplied, else this default. URL pairs
        // parsed afterwards overwrite either one. For example, with Port=8020 in info and
        // Port=9000 in the URL, config ends with "9000". With neither, it holds "50070".
        putProperty(config, "AuthScheme", props, "authscheme", "None");
        putProperty(config, "AutoCache", props, "autocache", "false");
        putProperty(config, "BatchSize", props, "batchsize", "0");
        putProperty(config, "BrowsableSchemas", props, "browsableschemas", "");
        putProperty(config, "CacheConnection", props, "cacheconnection", "");
        putProperty(config, "CacheDriver", props, "cachedriver", "");
        // Defaults are stored as literal strings. The %APPDATA% placeholder is not expanded here;
        // it reaches the registry exactly as written.
        putProperty(config, "CacheLocation", props, "cachelocation", "%APPDATA%\\CData\\HDFS Data Provider");
        putProperty(config, "CacheMetadata", props, "cachemetadata", "false");
        putProperty(config, "CacheTolerance", props, "cachetolerance", "600");
        putProperty(config, "ConnectionLifeTime", props, "connectionlifetime", "0");
        putProperty(config, "ConnectOnOpen", props, "connectonopen", "false");
        putProperty(config, "DirectoryRetrievalDepth", props, "directoryretrievaldepth", "-1");
        putProperty(config, "FirewallPassword", props, "firewallpassword", "");
        putProperty(config, "FirewallPort", props, "firewallport", "0");
        putProperty(config, "FirewallServer", props, "firewallserver", "");
        putProperty(config, "FirewallType", props, "firewalltype", "NONE");
        putProperty(config, "FirewallUser", props, "firewalluser", "");
        putProperty(config, "Host", props, "host", "");
        putProperty(config, "KerberosKDC", props, "kerberoskdc", "");
        putProperty(config, "KerberosKeytabFile", props, "kerberoskeytabfile", "");
        putProperty(config, "KerberosRealm", props, "kerberosrealm", "");
        putProperty(config, "KerberosServiceKDC", props, "kerberosservicekdc", "");
        putProperty(config, "KerberosServiceRealm", props, "kerberosservicerealm", "");
        putProperty(config, "KerberosSPN", props, "kerberosspn", "");
        putProperty(config, "KerberosTicketCache", props, "kerberosticketcache", "");
        putProperty(config, "Location", props, "location", "%APPDATA%\\CData\\HDFS Data Provider\\Schema");
        putProperty(config, "Logfile", props, "logfile", "");
        putProperty(config, "LogModules", props, "logmodules", "");
        putProperty(config, "MaxLogFileCount", props, "maxlogfilecount", "-1");
        putProperty(config, "MaxLogFileSize", props, "maxlogfilesize", "100MB");
        putProperty(config, "MaxRows", props, "maxrows", "-1");
        putProperty(config, "Offline", props, "offline", "false");
        putProperty(config, "Other", props, "other", "");
        putProperty(config, "Password", props, "password", "");
        putProperty(config, "Path", props, "path", "");
        putProperty(config, "PoolIdleTimeout", props, "poolidletimeout", "60");
        putProperty(config, "PoolMaxSize", props, "poolmaxsize", "100");
        putProperty(config, "PoolMinSize", props, "poolminsize", "1");
        putProperty(config, "PoolWaitTime", props, "poolwaittime", "60");
        putProperty(config, "Port", props, "port", "50070");
        putProperty(config, "ProxyAuthScheme", props, "proxyauthscheme", "BASIC");
        putProperty(config, "ProxyAutoDetect", props, "proxyautodetect", "False");
        putProperty(config, "ProxyExceptions", props, "proxyexceptions", "");
        putProperty(config, "ProxyPassword", props, "proxypassword", "");
        putProperty(config, "ProxyPort", props, "proxyport", "80");
        putProperty(config, "ProxyServer", props, "proxyserver", "");
        putProperty(config, "ProxySSLType", props, "proxyssltype", "AUTO");
        putProperty(config, "ProxyUser", props, "proxyuser", "");
        putProperty(config, "PseudoColumns", props, "pseudocolumns", "");
        putProperty(config, "RTK", props, "rtk", "");
        putProperty(config, "SSLServerCert", props, "sslservercert", "");
        putProperty(config, "Tables", props, "tables", "");
        putProperty(config, "Timeout", props, "timeout", "60");
        // Boolean defaults are not normalized: some are "False" and others "false", and each is
        // stored with the case shown.
        putProperty(config, "UseConnectionPooling", props, "useconnectionpooling", "False");
        putProperty(config, "User", props, "user", "");
        putProperty(config, "UserDefinedViews", props, "userdefinedviews", "");
        putProperty(config, "UseSSL", props, "usessl", "false");
        putProperty(config, "Verbosity", props, "verbosity", "1");
        putProperty(config, "Views", props, "views", "");
      }

      // A null default means an extra property enters config only when the caller supplied it.
      // Absent extras leave no key at all, not an empty value.
      for (String extraProp: extraProps) {
        putProperty(config, extraProp, props, extraProp.toLowerCase(), null);
      }
    }

    // Everything from URL decoding to wrapping the session is inside the try, so any failure in
    // those steps reaches the caller as the SQLException built in the catch below.
    try {
      // The property string is decoded by DriverUtils.decodeUrl before parsing. The decoded form,
      // not propString, is the string passed to the pool registry.
      String connString = DriverUtils.decodeUrl(propString);
      Hashtable urlData = CoreUtils.parseConnectionString(connString, true);
      Enumeration urlKeys = urlData.keys();
      while (urlKeys.hasMoreElements()) {
        String key = (String)urlKeys.nextElement();
        // Values are trimmed, so "Host= h ;" yields "h". Keys keep their case here and are
        // normalized on the next line in the same way as keys from info.
        String value = ((String)urlData.get(key)).trim();
        String lowerKey = key.replace(" ", "").toLowerCase();
        if (!lowerKey.startsWith("_persist_")) {
          lowerKey = lowerKey.replace("_", "");
          validateProperty(knownProps, lowerKey.toLowerCase());
        }
        // URL pairs are written after defaults and info values, so they take precedence even when
        // a pool already exists and the defaults step was skipped.
        config.put(lowerKey, value);
        rawConfig.put(lowerKey, value);
      }
      // The static runtime key is used only when no rtk came from info, the URL or the defaults,
      // or when the one present is empty. For example, an empty rtk default combined with
      // setRTK("k") yields config rtk = "k". An explicit rtk in the URL wins.
      if (runtimeKey != null && (config.get("rtk") == null || config.get("rtk").toString().isEmpty())) {
        config.put("rtk", runtimeKey);
      }
      // Set after URL parsing, so a driverconfigonly value written in a config-form URL is
      // replaced by "true".
      if (configOnly) {
        config.put("DriverConfigOnly".toLowerCase(), "true");
      }
  
      // The registry receives the decoded connection string together with the merged config. The
      // cast assumes the registry returns a SessionProperties for this caller label.
      SessionProperties sessProps = (SessionProperties)ConnectionPoolRegistry.getInstance().getConnection("JDBC Driver", connString, config);
      HDFSConnection connWrapper = new HDFSConnection(sessProps);

      // props carries only what the caller passed in info. When a pool already existed it is
      // empty, because the fill loop above was skipped.
      connWrapper.setDriver(this, props);
      // The URL is stored exactly as given, with its original case and any table prefix.
      connWrapper.setUrl(url);

      // Logging of connection properties happens only when the session has a logger, so a session
      // without one pays no cost for this loop.
      if (sessProps.getLogger() != null) {
        // rawConfig holds just the caller-supplied entries, so defaults never appear in the log.
        Enumeration keys = rawConfig.keys();
        while (keys.hasMoreElements()) {
          String key = (String)keys.nextElement();
          // Properties the session reports as hidden are left out of the log entirely, not masked.
          if (sessProps.isHiddenProperty(key)) {
            continue;
          }
          Object value = rawConfig.get(key);
          // A null value is logged as the empty string rather than the word null.
          String strVal = value == null ? "" : StringUtils.asString(value);
          // The "other" property is passed through the session's sanitizeOther before logging,
          // because it bundles several settings in one value.
          if ((key != null) & key.equalsIgnoreCase("other")) {
            strVal = sessProps.sanitizeOther(strVal);
          }
          // Each value is passed through StringUtils.maskValue with the product's secret property
          // names before it is written at level 2 under the connection module.
          sessProps.log(2, LogModule.CONNECTION, "Connection Property: {0} = {1}", key, StringUtils.maskValue(key, strVal, ProductInfo.getSecretPropertyNames()));
        }
      }

      // The caller receives the wrapper, which holds the pooled session, the driver, the
      // info-derived properties and the URL.
      return connWrapper;
    } catch (Exception ex) {
      // Only the message of the caught exception is passed on. The new SQLException does not carry
      // the original's type or stack.
      throw DriverUtils.createException(ex.getMessage());
    }
  }

  /**
   * The major version of this driver.  This is used by the driver manager
   * to disambiguate multiple drivers for the same subprotocol.
   */
  @Override
  public int getMajorVersion() {
    // DriverManager and tools read this pair together. The numbers are fixed here and do not
    // change with the URL or properties.
    return 23;
  }

  /**
   * The minor version of this driver.
   */
  @Override
  public int getMinorVersion() {
    return 0;
  }

  /**
   * Get driver properties describing the expected set of connection properties.
   *
   * @param url The jdbc url to test with connection data included.
   *
   * @param info A set of connection properties to validate against the url.
   * 
   * @return The DriverPropertyInfo[] array for this driver. (DriverPropertyInfo
   * contains info on the required and optional connection arguments.)
   */
  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    throws SQLException {
    // A null info is replaced with an empty one, so the info.getProperty calls below need no null
    // checks.
    if (info == null) {
      info = new Properties();
    }
    // propString stays empty unless a direct prefix is followed by at least one character.
    String propString = "";
    if ((url.toLowerCase().startsWith("jdbc:cdata:hdfs:")) && (url.length() > "jdbc:cdata:hdfs:".length())) {
      propString = url.substring("jdbc:cdata:hdfs:".length());
    }
    else if ((url.toLowerCase().startsWith("jdbc:hdfs:")) && (url.length() > "jdbc:hdfs:".length())) {
      propString = url.substring("jdbc:hdfs:".length());
    }
    else {
      // A table-qualified URL returns early with the table's own descriptions, so info and any URL
      // pairs are not consulted in that case.
      String lowerUrl = url.toLowerCase();
      for (int i = 1; i < driverPrefixes.length; i++) {
        if (lowerUrl.startsWith(driverPrefixes[i] + ":" + "jdbc:hdfs:") || 
            lowerUrl.startsWith(driverPrefixes[i] + ":" + "jdbc:cdata:hdfs:")) {
          // Only the first matching table name is used. The index starts at 1, as in acceptsURL
          // and connect.
          return buildPropertyInfo(PropertyTables.open(driverPrefixes[i]));
        }
      }
    }

    // urlData stays empty for URLs without a direct prefix, so every property below falls back to
    // its info value or default.
    Hashtable urlData = new Hashtable();
    // A bare prefix with nothing after it still reaches this parse, with propString empty.
    if ((url != null) && ((url.toLowerCase().startsWith("jdbc:hdfs:")) || (url.toLowerCase().startsWith("jdbc:cdata:hdfs:")))) {
      try {
        String connString = DriverUtils.decodeUrl(propString);
        // Parse errors become SQLExceptions carrying only the message, as in connect.
        urlData = CoreUtils.parseConnectionString(connString, true);
      } catch (Exception ex) {
        throw DriverUtils.createException(ex.getMessage());
      }
    }

    // Keys have spaces removed but keep their case. A URL entry is matched below only when that
    // key equals the lowercase property name exactly.
    Hashtable urlDataWithType = new Hashtable();
    Enumeration urlKeys = urlData.keys();
    while (urlKeys.hasMoreElements()) {
      String key = (String)urlKeys.nextElement();
      String value = ((String)urlData.get(key)).trim();
      // A URL pair starts as a placeholder with required false and no description or choices. The
      // block for its property fills those in later, keeping the URL value.
      urlDataWithType.put(key.replace(" ", ""), new ConnectionProperty(key, value, false, null, null));
    }

    // The order of additions below is the order of the returned array.
    List<ConnectionProperty> props = new ArrayList();

    // These scratch variables are reassigned for each property block below and carry no value from
    // one block to the next.
    String name = "";
    String value = "";
    String description = "";
    String[] choices = null;
    boolean required = false;

    // Each block below follows the same pattern: a URL value found under the lowercase name keeps
    // that value but takes this name, description, required flag and choices. Otherwise the value
    // comes from info or the default given here.
    name = "AuthScheme";
    value = info.getProperty("authscheme", "None").toString();
    description = "The scheme used for authentication. Accepted entries are None, and Negotiate (Kerberos). None is the default.";
    // Splitting on commas gives three choices here, so the choices are reported. A single-entry
    // split would be reported as null.
    choices = "None,Negotiate,Token".split(",");
    // Reported as required to tools, although connect supplies a default of "None" when it is
    // missing.
    required = true;
    ConnectionProperty connectionAuthScheme;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionAuthScheme = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionAuthScheme.description = description;
      connectionAuthScheme.name = name;
      connectionAuthScheme.required = required;
      // A one-element array means no enumeration. "".split(",") returns {""}, whose length is 1,
      // so choices become null. "None,Negotiate,Token" gives three entries and is kept.
      connectionAuthScheme.choices = (choices.length == 1 ? null : choices);     
    } else {
      // info.getProperty expects the lowercase key. A key supplied as "AuthScheme" in info is not
      // found here, and the default is reported instead.
      connectionAuthScheme = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionAuthScheme);

    // Host is reported as required with an empty default, so a tool sees an empty required value
    // until the URL or info supplies one.
    name = "Host";
    value = info.getProperty("host", "").toString();
    description = "This property specifies the host of your HDFS installation.";
    choices = "".split(",");
    required = true;
    ConnectionProperty connectionHost;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionHost = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionHost.description = description;
      connectionHost.name = name;
      connectionHost.required = required;
      connectionHost.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionHost = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionHost);

    // The reported default matches the fixed default connect uses for Port.
    name = "Port";
    value = info.getProperty("port", "50070").toString();
    description = "This property specifies the port of your HDFS installation.";
    choices = "".split(",");
    required = true;
    ConnectionProperty connectionPort;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionPort = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionPort.description = description;
      connectionPort.name = name;
      connectionPort.required = required;
      connectionPort.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionPort = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionPort);

    // The name here is "User", but the result array reports it with a trailing space. See the loop
    // at the end.
    name = "User";
    value = info.getProperty("user", "").toString();
    description = "The user name to login to the HDFS server.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionUser;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionUser = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionUser.description = description;
      connectionUser.name = name;
      connectionUser.required = required;
      connectionUser.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionUser = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionUser);

    name = "Password";
    value = info.getProperty("password", "").toString();
    description = "The password used to authenticate to the HDFS server. Only used when Kerberos authentication is selected.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionPassword;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionPassword = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionPassword.description = description;
      connectionPassword.name = name;
      connectionPassword.required = required;
      connectionPassword.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionPassword = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionPassword);

    // AccessToken is flagged as required even though connect defaults it to empty, so tools may
    // prompt for it.
    name = "AccessToken";
    value = info.getProperty("accesstoken", "").toString();
    description = "The HDFS Access Token.";
    choices = "".split(",");
    required = true;
    ConnectionProperty connectionAccessToken;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionAccessToken = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionAccessToken.description = description;
      connectionAccessToken.name = name;
      connectionAccessToken.required = required;
      connectionAccessToken.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionAccessToken = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionAccessToken);

    name = "UseSSL";
    value = info.getProperty("usessl", "false").toString();
    description = "This field sets whether SSL is enabled.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionUseSSL;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionUseSSL = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionUseSSL.description = description;
      connectionUseSSL.name = name;
      connectionUseSSL.required = required;
      connectionUseSSL.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionUseSSL = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionUseSSL);

    name = "Path";
    value = info.getProperty("path", "").toString();
    description = "This property specifies the HDFS path which will be used as the working directory.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionPath;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionPath = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionPath.description = description;
      connectionPath.name = name;
      connectionPath.required = required;
      connectionPath.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionPath = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionPath);

    // The default of -1 matches the fixed default in connect.
    name = "DirectoryRetrievalDepth";
    value = info.getProperty("directoryretrievaldepth", "-1").toString();
    description = "Limit the subfolders recursively scanned.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionDirectoryRetrievalDepth;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionDirectoryRetrievalDepth = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionDirectoryRetrievalDepth.description = description;
      connectionDirectoryRetrievalDepth.name = name;
      connectionDirectoryRetrievalDepth.required = required;
      connectionDirectoryRetrievalDepth.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionDirectoryRetrievalDepth = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionDirectoryRetrievalDepth);

    name = "KerberosKDC";
    value = info.getProperty("kerberoskdc", "").toString();
    description = "The Kerberos Key Distribution Center (KDC) service used to authenticate the user.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionKerberosKDC;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionKerberosKDC = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionKerberosKDC.description = description;
      connectionKerberosKDC.name = name;
      connectionKerberosKDC.required = required;
      connectionKerberosKDC.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionKerberosKDC = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionKerberosKDC);

    name = "KerberosRealm";
    value = info.getProperty("kerberosrealm", "").toString();
    description = "The Kerberos Realm used to authenticate the user.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionKerberosRealm;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionKerberosRealm = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionKerberosRealm.description = description;
      connectionKerberosRealm.name = name;
      connectionKerberosRealm.required = required;
      connectionKerberosRealm.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionKerberosRealm = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionKerberosRealm);

    name = "KerberosSPN";
    value = info.getProperty("kerberosspn", "").toString();
    description = "The service principal name (SPN) for the Kerberos Domain Controller.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionKerberosSPN;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionKerberosSPN = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionKerberosSPN.description = description;
      connectionKerberosSPN.name = name;
      connectionKerberosSPN.required = required;
      connectionKerberosSPN.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionKerberosSPN = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionKerberosSPN);

    name = "KerberosKeytabFile";
    value = info.getProperty("kerberoskeytabfile", "").toString();
    description = "The Keytab file containing your pairs of Kerberos principals and encrypted keys.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionKerberosKeytabFile;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionKerberosKeytabFile = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionKerberosKeytabFile.description = description;
      connectionKerberosKeytabFile.name = name;
      connectionKerberosKeytabFile.required = required;
      connectionKerberosKeytabFile.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionKerberosKeytabFile = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionKerberosKeytabFile);

    name = "KerberosServiceRealm";
    value = info.getProperty("kerberosservicerealm", "").toString();
    description = "The Kerberos realm of the service.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionKerberosServiceRealm;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionKerberosServiceRealm = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionKerberosServiceRealm.description = description;
      connectionKerberosServiceRealm.name = name;
      connectionKerberosServiceRealm.required = required;
      connectionKerberosServiceRealm.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionKerberosServiceRealm = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionKerberosServiceRealm);

    name = "KerberosServiceKDC";
    value = info.getProperty("kerberosservicekdc", "").toString();
    description = "The Kerberos KDC of the service.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionKerberosServiceKDC;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionKerberosServiceKDC = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionKerberosServiceKDC.description = description;
      connectionKerberosServiceKDC.name = name;
      connectionKerberosServiceKDC.required = required;
      connectionKerberosServiceKDC.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionKerberosServiceKDC = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionKerberosServiceKDC);

    name = "KerberosTicketCache";
    value = info.getProperty("kerberosticketcache", "").toString();
    description = "The full file path to an MIT Kerberos credential cache file.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionKerberosTicketCache;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionKerberosTicketCache = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionKerberosTicketCache.description = description;
      connectionKerberosTicketCache.name = name;
      connectionKerberosTicketCache.required = required;
      connectionKerberosTicketCache.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionKerberosTicketCache = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionKerberosTicketCache);

    name = "SSLServerCert";
    value = info.getProperty("sslservercert", "").toString();
    description = "The certificate to be accepted from the server when connecting using TLS/SSL.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionSSLServerCert;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionSSLServerCert = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionSSLServerCert.description = description;
      connectionSSLServerCert.name = name;
      connectionSSLServerCert.required = required;
      connectionSSLServerCert.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionSSLServerCert = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionSSLServerCert);

    // Four choices are reported. Because the list has more than one entry, it is kept rather than
    // nulled.
    name = "FirewallType";
    value = info.getProperty("firewalltype", "NONE").toString();
    description = "The protocol used by a proxy-based firewall.";
    choices = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
    required = false;
    ConnectionProperty connectionFirewallType;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionFirewallType = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionFirewallType.description = description;
      connectionFirewallType.name = name;
      connectionFirewallType.required = required;
      connectionFirewallType.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionFirewallType = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionFirewallType);

    name = "FirewallServer";
    value = info.getProperty("firewallserver", "").toString();
    description = "The name or IP address of a proxy-based firewall.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionFirewallServer;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionFirewallServer = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionFirewallServer.description = description;
      connectionFirewallServer.name = name;
      connectionFirewallServer.required = required;
      connectionFirewallServer.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionFirewallServer = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionFirewallServer);

    name = "FirewallPort";
    value = info.getProperty("firewallport", "0").toString();
    description = "The TCP port for a proxy-based firewall.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionFirewallPort;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionFirewallPort = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionFirewallPort.description = description;
      connectionFirewallPort.name = name;
      connectionFirewallPort.required = required;
      connectionFirewallPort.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionFirewallPort = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionFirewallPort);

    name = "FirewallUser";
    value = info.getProperty("firewalluser", "").toString();
    description = "The user name to use to authenticate with a proxy-based firewall.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionFirewallUser;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionFirewallUser = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionFirewallUser.description = description;
      connectionFirewallUser.name = name;
      connectionFirewallUser.required = required;
      connectionFirewallUser.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionFirewallUser = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionFirewallUser);

    name = "FirewallPassword";
    value = info.getProperty("firewallpassword", "").toString();
    description = "A password used to authenticate to a proxy-based firewall.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionFirewallPassword;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionFirewallPassword = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionFirewallPassword.description = description;
      connectionFirewallPassword.name = name;
      connectionFirewallPassword.required = required;
      connectionFirewallPassword.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionFirewallPassword = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionFirewallPassword);

    name = "ProxyAutoDetect";
    value = info.getProperty("proxyautodetect", "False").toString();
    description = "This indicates whether to use the system proxy settings or not. This takes precedence over other proxy settings, so you'll need to set ProxyAutoDetect to FALSE in order use custom proxy settings.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionProxyAutoDetect;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionProxyAutoDetect = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionProxyAutoDetect.description = description;
      connectionProxyAutoDetect.name = name;
      connectionProxyAutoDetect.required = required;
      connectionProxyAutoDetect.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionProxyAutoDetect = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionProxyAutoDetect);

    name = "ProxyServer";
    value = info.getProperty("proxyserver", "").toString();
    description = "The hostname or IP address of a proxy to route HTTP traffic through.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionProxyServer;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionProxyServer = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionProxyServer.description = description;
      connectionProxyServer.name = name;
      connectionProxyServer.required = required;
      connectionProxyServer.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionProxyServer = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionProxyServer);

    name = "ProxyPort";
    value = info.getProperty("proxyport", "80").toString();
    description = "The TCP port the ProxyServer proxy is running on.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionProxyPort;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionProxyPort = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionProxyPort.description = description;
      connectionProxyPort.name = name;
      connectionProxyPort.required = required;
      connectionProxyPort.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionProxyPort = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionProxyPort);

    // Six comma-separated choices are reported for this property.
    name = "ProxyAuthScheme";
    value = info.getProperty("proxyauthscheme", "BASIC").toString();
    description = "The authentication type to use to authenticate to the ProxyServer proxy.";
    choices = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM,PROPRIETARY".split(",");
    required = false;
    ConnectionProperty connectionProxyAuthScheme;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionProxyAuthScheme = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionProxyAuthScheme.description = description;
      connectionProxyAuthScheme.name = name;
      connectionProxyAuthScheme.required = required;
      connectionProxyAuthScheme.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionProxyAuthScheme = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionProxyAuthScheme);

    name = "ProxyUser";
    value = info.getProperty("proxyuser", "").toString();
    description = "A user name to be used to authenticate to the ProxyServer proxy.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionProxyUser;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionProxyUser = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionProxyUser.description = description;
      connectionProxyUser.name = name;
      connectionProxyUser.required = required;
      connectionProxyUser.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionProxyUser = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionProxyUser);

    name = "ProxyPassword";
    value = info.getProperty("proxypassword", "").toString();
    description = "A password to be used to authenticate to the ProxyServer proxy.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionProxyPassword;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionProxyPassword = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionProxyPassword.description = description;
      connectionProxyPassword.name = name;
      connectionProxyPassword.required = required;
      connectionProxyPassword.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionProxyPassword = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionProxyPassword);

    name = "ProxySSLType";
    value = info.getProperty("proxyssltype", "AUTO").toString();
    description = "The SSL type to use when connecting to the ProxyServer proxy.";
    // Four choices are reported, and the default AUTO is one of them.
    choices = "AUTO,ALWAYS,NEVER,TUNNEL".split(",");
    required = false;
    ConnectionProperty connectionProxySSLType;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionProxySSLType = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionProxySSLType.description = description;
      connectionProxySSLType.name = name;
      connectionProxySSLType.required = required;
      connectionProxySSLType.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionProxySSLType = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionProxySSLType);

    name = "ProxyExceptions";
    value = info.getProperty("proxyexceptions", "").toString();
    description = "A semicolon separated list of destination hostnames or IPs that are exempt from connecting through the ProxyServer .";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionProxyExceptions;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionProxyExceptions = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionProxyExceptions.description = description;
      connectionProxyExceptions.name = name;
      connectionProxyExceptions.required = required;
      connectionProxyExceptions.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionProxyExceptions = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionProxyExceptions);

    name = "Logfile";
    value = info.getProperty("logfile", "").toString();
    description = "A filepath which designates the name and location of the log file.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionLogfile;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionLogfile = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionLogfile.description = description;
      connectionLogfile.name = name;
      connectionLogfile.required = required;
      connectionLogfile.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionLogfile = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionLogfile);

    name = "Verbosity";
    value = info.getProperty("verbosity", "1").toString();
    description = "The verbosity level that determines the amount of detail included in the log file.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionVerbosity;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionVerbosity = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionVerbosity.description = description;
      connectionVerbosity.name = name;
      connectionVerbosity.required = required;
      connectionVerbosity.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionVerbosity = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionVerbosity);

    name = "LogModules";
    value = info.getProperty("logmodules", "").toString();
    description = "Core modules to be included in the log file.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionLogModules;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionLogModules = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionLogModules.description = description;
      connectionLogModules.name = name;
      connectionLogModules.required = required;
      connectionLogModules.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionLogModules = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionLogModules);

    name = "MaxLogFileSize";
    value = info.getProperty("maxlogfilesize", "100MB").toString();
    description = "A string specifying the maximum size in bytes for a log file (for example, 10 MB).";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionMaxLogFileSize;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionMaxLogFileSize = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionMaxLogFileSize.description = description;
      connectionMaxLogFileSize.name = name;
      connectionMaxLogFileSize.required = required;
      connectionMaxLogFileSize.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionMaxLogFileSize = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionMaxLogFileSize);

    name = "MaxLogFileCount";
    value = info.getProperty("maxlogfilecount", "-1").toString();
    description = "A string specifying the maximum file count of log files.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionMaxLogFileCount;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionMaxLogFileCount = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionMaxLogFileCount.description = description;
      connectionMaxLogFileCount.name = name;
      connectionMaxLogFileCount.required = required;
      connectionMaxLogFileCount.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionMaxLogFileCount = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionMaxLogFileCount);

    // The reported default is the same literal string connect stores, placeholder included.
    name = "Location";
    value = info.getProperty("location", "%APPDATA%\\CData\\HDFS Data Provider\\Schema").toString();
    description = "A path to the directory that contains the schema files defining tables, views, and stored procedures.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionLocation;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionLocation = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionLocation.description = description;
      connectionLocation.name = name;
      connectionLocation.required = required;
      connectionLocation.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionLocation = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionLocation);

    name = "BrowsableSchemas";
    value = info.getProperty("browsableschemas", "").toString();
    description = "This property restricts the schemas reported to a subset of the available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionBrowsableSchemas;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionBrowsableSchemas = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionBrowsableSchemas.description = description;
      connectionBrowsableSchemas.name = name;
      connectionBrowsableSchemas.required = required;
      connectionBrowsableSchemas.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionBrowsableSchemas = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionBrowsableSchemas);

    name = "Tables";
    value = info.getProperty("tables", "").toString();
    description = "This property restricts the tables reported to a subset of the available tables. For example, Tables=TableA,TableB,TableC.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionTables;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionTables = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionTables.description = description;
      connectionTables.name = name;
      connectionTables.required = required;
      connectionTables.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionTables = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionTables);

    name = "Views";
    value = info.getProperty("views", "").toString();
    description = "Restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionViews;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionViews = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionViews.description = description;
      connectionViews.name = name;
      connectionViews.required = required;
      connectionViews.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionViews = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionViews);

    name = "AutoCache";
    value = info.getProperty("autocache", "false").toString();
    description = "Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider .";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionAutoCache;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionAutoCache = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionAutoCache.description = description;
      connectionAutoCache.name = name;
      connectionAutoCache.required = required;
      connectionAutoCache.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionAutoCache = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionAutoCache);

    name = "CacheDriver";
    value = info.getProperty("cachedriver", "").toString();
    description = "The database driver used to cache data.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionCacheDriver;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionCacheDriver = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionCacheDriver.description = description;
      connectionCacheDriver.name = name;
      connectionCacheDriver.required = required;
      connectionCacheDriver.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionCacheDriver = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionCacheDriver);

    name = "CacheConnection";
    value = info.getProperty("cacheconnection", "").toString();
    description = "The connection string for the cache database. This property is always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionCacheConnection;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionCacheConnection = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionCacheConnection.description = description;
      connectionCacheConnection.name = name;
      connectionCacheConnection.required = required;
      connectionCacheConnection.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionCacheConnection = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionCacheConnection);

    name = "CacheLocation";
    value = info.getProperty("cachelocation", "%APPDATA%\\CData\\HDFS Data Provider").toString();
    description = "Specifies the path to the cache when caching to a file.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionCacheLocation;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionCacheLocation = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionCacheLocation.description = description;
      connectionCacheLocation.name = name;
      connectionCacheLocation.required = required;
      connectionCacheLocation.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionCacheLocation = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionCacheLocation);

    name = "CacheTolerance";
    value = info.getProperty("cachetolerance", "600").toString();
    description = "The tolerance for stale data in the cache specified in seconds when using AutoCache .";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionCacheTolerance;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionCacheTolerance = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionCacheTolerance.description = description;
      connectionCacheTolerance.name = name;
      connectionCacheTolerance.required = required;
      connectionCacheTolerance.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionCacheTolerance = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionCacheTolerance);

    name = "Offline";
    value = info.getProperty("offline", "false").toString();
    description = "Use offline mode to get the data from the cache instead of the live source.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionOffline;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionOffline = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionOffline.description = description;
      connectionOffline.name = name;
      connectionOffline.required = required;
      connectionOffline.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionOffline = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionOffline);

    name = "CacheMetadata";
    value = info.getProperty("cachemetadata", "false").toString();
    description = "This property determines whether or not to cache the table metadata to a file store.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionCacheMetadata;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionCacheMetadata = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionCacheMetadata.description = description;
      connectionCacheMetadata.name = name;
      connectionCacheMetadata.required = required;
      connectionCacheMetadata.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionCacheMetadata = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionCacheMetadata);

    name = "BatchSize";
    value = info.getProperty("batchsize", "0").toString();
    description = "The maximum size of each batch operation to submit.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionBatchSize;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionBatchSize = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionBatchSize.description = description;
      connectionBatchSize.name = name;
      connectionBatchSize.required = required;
      connectionBatchSize.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionBatchSize = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionBatchSize);

    name = "ConnectionLifeTime";
    value = info.getProperty("connectionlifetime", "0").toString();
    description = "The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionConnectionLifeTime;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionConnectionLifeTime = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionConnectionLifeTime.description = description;
      connectionConnectionLifeTime.name = name;
      connectionConnectionLifeTime.required = required;
      connectionConnectionLifeTime.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionConnectionLifeTime = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionConnectionLifeTime);

    name = "ConnectOnOpen";
    value = info.getProperty("connectonopen", "false").toString();
    description = "This property specifies whether to connect to the HDFS when the connection is opened.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionConnectOnOpen;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionConnectOnOpen = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionConnectOnOpen.description = description;
      connectionConnectOnOpen.name = name;
      connectionConnectOnOpen.required = required;
      connectionConnectOnOpen.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionConnectOnOpen = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionConnectOnOpen);

    name = "MaxRows";
    value = info.getProperty("maxrows", "-1").toString();
    description = "Limits the number of rows returned when no aggregation or GROUP BY is used in the query. This takes precedence over LIMIT clauses.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionMaxRows;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionMaxRows = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionMaxRows.description = description;
      connectionMaxRows.name = name;
      connectionMaxRows.required = required;
      connectionMaxRows.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionMaxRows = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionMaxRows);

    name = "Other";
    value = info.getProperty("other", "").toString();
    description = "These hidden properties are used only in specific use cases.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionOther;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionOther = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionOther.description = description;
      connectionOther.name = name;
      connectionOther.required = required;
      connectionOther.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionOther = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionOther);

    name = "PoolIdleTimeout";
    value = info.getProperty("poolidletimeout", "60").toString();
    description = "The allowed idle time for a connection before it is closed.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionPoolIdleTimeout;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionPoolIdleTimeout = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionPoolIdleTimeout.description = description;
      connectionPoolIdleTimeout.name = name;
      connectionPoolIdleTimeout.required = required;
      connectionPoolIdleTimeout.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionPoolIdleTimeout = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionPoolIdleTimeout);

    name = "PoolMaxSize";
    value = info.getProperty("poolmaxsize", "100").toString();
    description = "The maximum connections in the pool.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionPoolMaxSize;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionPoolMaxSize = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionPoolMaxSize.description = description;
      connectionPoolMaxSize.name = name;
      connectionPoolMaxSize.required = required;
      connectionPoolMaxSize.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionPoolMaxSize = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionPoolMaxSize);

    name = "PoolMinSize";
    value = info.getProperty("poolminsize", "1").toString();
    description = "The minimum number of connections in the pool.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionPoolMinSize;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionPoolMinSize = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionPoolMinSize.description = description;
      connectionPoolMinSize.name = name;
      connectionPoolMinSize.required = required;
      connectionPoolMinSize.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionPoolMinSize = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionPoolMinSize);

    name = "PoolWaitTime";
    value = info.getProperty("poolwaittime", "60").toString();
    description = "The max seconds to wait for an available connection.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionPoolWaitTime;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionPoolWaitTime = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionPoolWaitTime.description = description;
      connectionPoolWaitTime.name = name;
      connectionPoolWaitTime.required = required;
      connectionPoolWaitTime.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionPoolWaitTime = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionPoolWaitTime);

    name = "PseudoColumns";
    value = info.getProperty("pseudocolumns", "").toString();
    description = "This property indicates whether or not to include pseudo columns as columns to the table.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionPseudoColumns;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionPseudoColumns = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionPseudoColumns.description = description;
      connectionPseudoColumns.name = name;
      connectionPseudoColumns.required = required;
      connectionPseudoColumns.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionPseudoColumns = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionPseudoColumns);

    // Only info or the URL supply this value. The static runtime key from setRTK is not consulted
    // when describing properties.
    name = "RTK";
    value = info.getProperty("rtk", "").toString();
    description = "The runtime key used for licensing.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionRTK;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionRTK = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionRTK.description = description;
      connectionRTK.name = name;
      connectionRTK.required = required;
      connectionRTK.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionRTK = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionRTK);

    name = "Timeout";
    value = info.getProperty("timeout", "60").toString();
    description = "The value in seconds until the timeout error is thrown, canceling the operation.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionTimeout;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionTimeout = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionTimeout.description = description;
      connectionTimeout.name = name;
      connectionTimeout.required = required;
      connectionTimeout.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionTimeout = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionTimeout);

    name = "UseConnectionPooling";
    value = info.getProperty("useconnectionpooling", "False").toString();
    description = "This property enables connection pooling.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionUseConnectionPooling;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionUseConnectionPooling = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionUseConnectionPooling.description = description;
      connectionUseConnectionPooling.name = name;
      connectionUseConnectionPooling.required = required;
      connectionUseConnectionPooling.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionUseConnectionPooling = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionUseConnectionPooling);

    // This is the last property block, so it is the final entry before the result array is built.
    name = "UserDefinedViews";
    value = info.getProperty("userdefinedviews", "").toString();
    description = "A filepath pointing to the JSON configuration file containing your custom views.";
    choices = "".split(",");
    required = false;
    ConnectionProperty connectionUserDefinedViews;
    if (urlDataWithType.containsKey(name.toLowerCase())) {
      connectionUserDefinedViews = (ConnectionProperty)urlDataWithType.get(name.toLowerCase());
      connectionUserDefinedViews.description = description;
      connectionUserDefinedViews.name = name;
      connectionUserDefinedViews.required = required;
      connectionUserDefinedViews.choices = (choices.length == 1 ? null : choices);     
    } else {
      connectionUserDefinedViews = new ConnectionProperty(name, value, required, description, (choices.length == 1 ? null : choices));     
    }
    props.add(connectionUserDefinedViews);

    // The ConnectionProperty list is converted in order into DriverPropertyInfo objects.
    List<DriverPropertyInfo> result = new ArrayList();

    String propName = "";
    for (int i = 0; i < props.size(); i++)
    {
      ConnectionProperty prop = props.get(i);
      propName = prop.name;
      // The reported names for user and password gain a trailing space. For example, "User" is
      // reported as "User " and "Password" as "Password ". Every other name is reported unchanged.
      if (propName.equalsIgnoreCase("user")) {
        propName = propName + " ";
      } 
      else if (propName.equalsIgnoreCase("password")) {
        propName = propName + " ";
      }
      // The value, required flag, description and choices are copied from the property, and
      // choices may be null.
      result.add(createPropertyInfo(propName, prop.value, prop.required, prop.description, prop.choices));
    }

    // A zero-length array argument lets toArray allocate one of the right size.
    return result.toArray(new DriverPropertyInfo[0]);
  }
  
  /**
   * Builds the description from the table cursor instead of the fixed list. Each row becomes one
   * DriverPropertyInfo, and every row the cursor yields is included.
   */
  private DriverPropertyInfo[] buildPropertyInfo(PropertyCursor connectionInfo) {
    List result = new ArrayList();
    String column = "";
    while (connectionInfo.next()) {
      // Column 4 holds the choices as one comma-separated string.
      column = connectionInfo.get(4);
      // Column 0 is the name, 3 the default value, 5 the description, and 6 the required flag,
      // which is true only for a case-insensitive "true". Choices are split only when a comma is
      // present: "A,B" gives {"A","B"}, while "A" or "" gives null.
      result.add(createPropertyInfo(connectionInfo.get(0), connectionInfo.get(3), connectionInfo.get(6).equalsIgnoreCase("true"), connectionInfo.get(5), column.indexOf(",") > -1 ? column.split(",") : null));
    }

    // The cursor is read to its end, so a second call needs a freshly opened table.
    return (DriverPropertyInfo[])result.toArray(new DriverPropertyInfo[result.size()]);
  }

  /**
   * A mutable holder whose public fields are overwritten when a URL entry is matched to a known
   * property. As an inner class, each instance keeps a reference to the driver that created it.
   */
  class ConnectionProperty
  {
    public String name;
    public String value;
    public boolean required;
    public String description;
    public String[] choices;

    public ConnectionProperty(String name, String value, boolean required, String description, String[] choices)
    {
      this.name = name;
      this.value = value;
      this.required = required;
      this.description = description;
      this.choices = choices;
    }
  }

  /**
   * Copies one property from props into config under its lowercase name. The name argument is not
   * read. A supplied value beats defaultValue, and a null default adds nothing when the property
   * is absent.
   */
  private static void putProperty(Hashtable config, String name, Properties props, String lowerCaseName, String defaultValue) {
    Object value = props.get(lowerCaseName);
    // "customizedlog" is copied only when supplied, stored as the raw object without toString, and
    // never given a default.
    if (StringUtils.equalsIgnoreCase("CustomizedLog", lowerCaseName))
    {
      if (props.containsKey(lowerCaseName)) {
        config.put(lowerCaseName, value);
      }
    } else {
      // Stream values are stored as the stream object itself, because toString would lose their
      // content.
      if (value instanceof InputStream) {
        config.put(lowerCaseName, value);
      } else {
        // Properties cannot hold null values, so a present key always has a non-null value to
        // convert with toString.
        if (props.containsKey(lowerCaseName))
          config.put(lowerCaseName, value.toString());
        else if (defaultValue != null) {
          // The default is written only for an absent key. For example, with "timeout" missing and
          // "60" given, config gets "60".
          config.put(lowerCaseName, defaultValue);
        }
      }
    }
  }

  /**
   * Stores any supplied value in config: streams as objects, everything else as its string form.
   * It is used in table mode so that keys the table does not list still reach config.
   */
  private static void putValue(Hashtable config, String name, Object value) {
    if ((value instanceof InputStream)) {
      config.put(name, value);
    } else {
      config.put(name, value.toString());
    }
  }

  /**
   * Builds the JDBC property description. The value passed to the constructor is null and replaced
   * at once, so a null value argument is allowed.
   */
  private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices) {
    DriverPropertyInfo dpi = new DriverPropertyInfo(name, null);
    dpi.value = value;
    dpi.required = required;
    dpi.description = description;
    dpi.choices = choices;

    return dpi;
  }

  /**
   * Reports whether this Driver is a genuine JDBC COMPLIANT(tm) driver.
   *
   * A driver may only report true here if it passes the JDBC compliance tests;
   * otherwise it is required to return false.  JDBC compliance requires full
   * support for the JDBC API and full support for SQL 92 Entry Level.
   */
  @Override
  public boolean jdbcCompliant() {
    // Tools reading this see a non-compliant driver and should not assume full SQL-92 Entry Level
    // support.
    return false;
  }

  /**
   * Not supported by this driver; always throws UnsupportedOperationException.
   */
  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Collects product details for the given log type, compared without regard to case. "sync" also
   * adds the preferred cache options from DriverContext.current and the sync version and category.
   * "cloudhub", "enterprisehub" and "sync" return without License; every other type, null
   * included, gets License too. Hashtable rejects null values, so each ProductInfo.get and
   * DriverContext lookup used here must return non-null.
   */
  public static Hashtable getInformation(String logType) {
    Hashtable props = new Hashtable();
    props.put("Product", ProductInfo.get("Product"));
    props.put("Version", ProductInfo.get("Version"));
    props.put("Datasource", ProductInfo.get("Datasource"));
    props.put("NodeId", ProductInfo.get("NodeId"));
    props.put("HelpURL", ProductInfo.get("HelpURL"));
    props.put("SKU", ProductInfo.get("SKU"));
    props.put("Location", ProductInfo.get("Location"));
    props.put("Environment", ProductInfo.get("Environment"));
    props.put("EnterpriseHubVersion", ProductInfo.get("EnterpriseHubVersion"));
    props.put("AppCfg", ProductInfo.get("AppCfg"));
    props.put("MarketingCategory", ProductInfo.get("MarketingCategory"));
    props.put("RealDB", ProductInfo.get("RealDB"));
    if ("sync".equalsIgnoreCase(logType)) {
      // DriverContext.current is shared static state, so the cache options reported here depend on
      // whatever context is current at the time of the call. An empty string is used when it has
      // none.
      props.put(SettingKeys.PreferredCacheOptions, DriverContext.current.get(SettingKeys.PreferredCacheOptions, ""));
      props.put("DataSyncVersion", ProductInfo.get("DataSyncVersion"));
      props.put("DataSyncCategory", ProductInfo.get("DataSyncCategory"));
    }
    if (("cloudhub".equalsIgnoreCase(logType)) || ("enterprisehub".equalsIgnoreCase(logType)) || ("sync".equalsIgnoreCase(logType))) {
      return props;
    }
    props.put("License", ProductInfo.get("License"));
    return props;
  }

  /**
   * Returns one 18-element array per row of the table named by tableName, holding columns 0 to 17 in
   * order. Rows that are not visible are included only when allInfo is true.
   */
  public static List<String[]> getPropertyInfo(String tableName, boolean allInfo) {
    List result = new ArrayList();
    // A new cursor is opened on every call, so repeated calls each read the table from its first
    // row. This static overload differs from the instance getPropertyInfo by its second parameter
    // type.
    PropertyCursor cursor = PropertyTables.open(tableName);
    while (cursor.next()) {
      // With allInfo false, rows for which isVisible is false are skipped, so hidden properties
      // appear only on request.
      if ((allInfo) || (cursor.isVisible())) {
        // The 18 column values are copied in cursor order, so index n of each array is cursor
        // column n.
        result.add(new String[] { cursor.get(0), cursor.get(1), cursor.get(2), cursor.get(3), cursor.get(4), cursor.get(5), cursor.get(6), cursor.get(7), cursor.get(8), cursor.get(9), cursor.get(10), cursor.get(11), cursor.get(12), cursor.get(13), cursor.get(14), cursor.get(15), cursor.get(16), cursor.get(17) });
      }
    }
    return result;
  }
}
