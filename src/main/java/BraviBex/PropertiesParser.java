package BraviBex;

import java.security.SecureRandom;

/**
 * Table information and other small services for operations and protocols.
 */
public class PropertiesParser {
    private static final SecureRandom random = new SecureRandom();

    public static StatementInfo loadTableInfo(ConnectionHolder provider, String table) throws RsdLookupException {
        return provider.getTableInfo(table);
    }

    /** True when the context only asks for metadata: never, as every query here fetches rows. */
    public static boolean isMetadataOnly(ExecutionContext context) {
        return false;
    }

    public static String nameOf(StatementType type) {
        return String.valueOf(type);
    }

    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }
}
