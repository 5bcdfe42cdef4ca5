package BraviBex;

/**
 * A value met while evaluating SQL: null, text, a number, a boolean or a timestamp.
 */
public class SqlValue {
    private final Object value;

    public SqlValue(Object value) {
        this.value = value;
    }

    public static SqlValue nullValue() {
        return new SqlValue(null);
    }

    public Object getValue() {
        return value;
    }

    public boolean isNull() {
        return value == null;
    }

    boolean isIntegral() {
        return value instanceof Long || value instanceof Integer;
    }

    /** The number the value is or reads as; null when it is none. */
    private static Double number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o instanceof String ? Double.valueOf(((String) o).trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    double toDouble() throws RsdLookupException {
        Double d = number(value);
        if (d == null) {
            throw new RsdLookupException("SQL", "The value [" + value + "] is not a number.");
        }
        return d;
    }

    /** True, false, or null when unknown. */
    Boolean toBoolean() {
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        Double d = number(value);
        return d != null ? d != 0 : Boolean.valueOf(value.toString().trim());
    }

    boolean isTrue() {
        return Boolean.TRUE.equals(toBoolean());
    }

    public SqlValue negate() throws RsdLookupException {
        if (value == null) {
            return this;
        }
        if (value instanceof Integer) {
            return new SqlValue(-(Integer) value);
        }
        if (value instanceof Long) {
            return new SqlValue(-(Long) value);
        }
        return new SqlValue(-toDouble());
    }

    /** The time a date/time is, or a text reads as (a date alone at midnight); null when it is none. */
    private static Long millis(Object o) {
        try {
            return o instanceof java.util.Date ? ((java.util.Date) o).getTime() : DateParser.parse(o.toString(), false, true).toMillis();
        } catch (RsdLookupException e) {
            return null;
        }
    }

    /**
     * Compares a date/time as a date/time (a text that reads as one too), numbers as numbers (a
     * text that reads as a number too, when the other side is one), anything else as text. Null
     * comes first.
     */
    public int compare(SqlValue other) {
        if (value == null || other.value == null) {
            return value == null ? (other.value == null ? 0 : -1) : 1;
        }
        if (value instanceof java.util.Date || other.value instanceof java.util.Date) {
            Long a = millis(value);
            Long b = millis(other.value);
            if (a != null && b != null) {
                return Long.compare(a, b);
            }
        }
        if (value instanceof Number || other.value instanceof Number) {
            Double a = number(value);
            Double b = number(other.value);
            if (a != null && b != null) {
                return Double.compare(a, b);
            }
        }
        return toString().compareTo(other.toString());
    }

    /** + - * / % over numbers (integral ones stay integral), or + joining texts. */
    public SqlValue arithmetic(String op, SqlValue other) throws RsdLookupException {
        if (value == null || other.value == null) {
            return nullValue();
        }
        if (op.equals("+") && (number(value) == null || number(other.value) == null)) {
            return new SqlValue(toString() + other);
        }
        double a = toDouble();
        double b = other.toDouble();
        if ((op.equals("/") || op.equals("%")) && b == 0) {
            throw new RsdLookupException("SQL", "Division by zero.");
        }
        if (isIntegral() && other.isIntegral()) {
            long x = ((Number) value).longValue();
            long y = ((Number) other.value).longValue();
            switch (op) {
                case "+": return new SqlValue(x + y);
                case "-": return new SqlValue(x - y);
                case "*": return new SqlValue(x * y);
                case "/": return new SqlValue(x / y);
                case "%": return new SqlValue(x % y);
                default: break;
            }
        }
        switch (op) {
            case "+": return new SqlValue(a + b);
            case "-": return new SqlValue(a - b);
            case "*": return new SqlValue(a * b);
            case "/": return new SqlValue(a / b);
            case "%": return new SqlValue(a % b);
            default: throw new RsdLookupException("SQL", "Unknown operator [" + op + "].");
        }
    }

    /** The plain text form: integral numbers without ".0", text unquoted, null as null. */
    @Override
    public String toString() {
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
        }
        return value == null ? null : value.toString();
    }
}
