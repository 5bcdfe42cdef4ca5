package BraviBex;

import java.util.Hashtable;

/**
 * Settings shared by every session of the process.
 */
public class DriverContext extends Hashtable<String, Object> {
    public static final DriverContext current = new DriverContext();

    public Object get(String key, Object def) {
        Object value = super.get(key);
        return value == null ? def : value;
    }
}
