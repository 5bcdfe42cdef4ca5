package BraviBex;

/**
 * The names of the process-wide settings in DriverContext and of session settings.
 */
public class SettingKeys {
    public static final String StatementFactory = "StatementFactory";
    public static final String ParseSql = "ParseSql";
    public static final String SupportTransaction = "SupportTransaction";
    public static final String ClientPagingMode = "ClientPagingMode";
    public static final String PreferredCacheOptions = "PreferredCacheOptions";
}
