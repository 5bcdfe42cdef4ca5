package BraviBex;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the licensing service, which is not part of this project. No key ships and none is
 * made: readKey finds none, and checkKey refuses every key.
 */
public class LicenseManager {

    /** Reads the key resource beside the class ("&lt;Class&gt;.key"); null when there is none. */
    public static String readKey(int productId, Class<?> cls, int[] status) {
        try (InputStream in = cls.getResourceAsStream(cls.getSimpleName() + ".key")) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException ex) {
            return null;
        }
    }

    /** Checks a key with the licensing service; without the service no key passes (-1). */
    public static int checkKey(int productId, Object context, String key) {
        return -1;
    }
}
