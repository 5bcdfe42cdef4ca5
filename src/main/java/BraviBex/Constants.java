/*
 * Holds the charset used by default, which is UTF-8.
 */
package BraviBex;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Constants {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
}
