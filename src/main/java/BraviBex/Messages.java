package BraviBex;

/**
 * Builds the driver's messages. Only English text ships, so translation hands the text back.
 */
public class Messages {
    private static String language = "en";

    public static void setLanguage(String value) {
        language = value;
    }

    public static String translate(String text) {
        return text;
    }

    /**
     * Creates the core exception with each {n} of the format replaced by args[n]. The replacement
     * is done by hand: MessageFormat would drop a quoted '{0}'.
     */
    public static RsdLookupException create(String code, String format, Object[] args) {
        return new RsdLookupException(code, StringUtils.format(translate(format), args));
    }
}
