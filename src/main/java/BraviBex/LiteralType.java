package BraviBex;

/**
 * The kind of a literal; reads the literal's text as its value.
 */
public enum LiteralType {
    NULL, STRING, NUMBER, BOOLEAN;

    Object parse(String text) {
        switch (this) {
            case NULL: return null;
            case BOOLEAN: return Boolean.valueOf(text);
            case NUMBER:
                if (text.contains(".")) {
                    return Double.valueOf(text);
                }
                long n = Long.parseLong(text);
                return n == (int) n ? (Object) (int) n : (Object) n;
            default: return text;
        }
    }
}
