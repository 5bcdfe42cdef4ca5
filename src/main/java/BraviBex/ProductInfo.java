package BraviBex;

import java.util.Hashtable;

/**
 * The product details the driver reports.
 */
public class ProductInfo {
    private static final Hashtable<String, String> details = new Hashtable<String, String>();
    private static final String[] secretProperties = { "password", "accesstoken", "firewallpassword", "proxypassword", "rtk",
        "oauthencryptkey", "enckey", "javatruststorepassword", "odapassword", "pwd", "oemkey" };

    static {
        details.put("Product", "HDFS JDBC Driver");
        details.put("Version", "23.0");
        details.put("Datasource", "HDFS");
        details.put("Environment", "Java " + System.getProperty("java.version"));
    }

    /** The detail's value; an empty string when there is none. */
    public static String get(String key) {
        return details.getOrDefault(key, "");
    }

    /** The names of the properties whose values are secret. */
    public static String[] getSecretPropertyNames() {
        return secretProperties;
    }
}
