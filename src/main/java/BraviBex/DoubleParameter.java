/*
 * Resolves to a double, or to a string when text-typed. The value comes either from its own text
 * or, for an @pN reference, from the supplied parameters, where a quoted value stays text.
 * Failures become a ParameterException carrying the position.
 */
package BraviBex;

class DoubleParameter extends ParameterValue {
    private String text;
    int position;

    public DoubleParameter(int position, String text, int forcedType) {
        super(forcedType);

        this.position = position;
        this.text = text;
    }

    @Override
    protected Object resolve(String[] parameters) throws ParameterException {
        try {
            // "@pN" refers to the N-th (1-based) parameter value
            if (text.startsWith("@p")) {
                // '@p2' gives n = 1; a non-numeric suffix gives -2, so the literal text is used
                // instead.
                int n = StringUtils.toInt(text.substring(2), -1) - 1;
                if (parameters != null && parameters.length > n && n > -1) {
                    String value = parameters[n];
                    try {
                        if (!StringUtils.isNullOrEmpty(value)) {
                            if (!isText() && !isQuoted(value)) {
                                return StringUtils.toDouble(value, 0.0);
                            }
                        }
                    } catch (Throwable t) {
                    }
                    // Reached for text-typed, quoted or empty values and when numeric conversion
                    // threw; 'abc' comes back as abc.
                    return unquote(value);
                }
            }

            if (isText()) {
                return text;
            }

            return StringUtils.toDouble(text, 0.0);
        } catch (Throwable e) {
            throw new ParameterException(position, (new StringBuilder("Unable to convert the value [")).append(text)
                    .append("] to a double.").toString(), e);
        }
    }

    @Override
    public int getPosition() {
        return position;
    }

    private static boolean isQuoted(String value) {
        // At least two characters are required, so a lone quote mark is not taken as quoted.
        return !StringUtils.isNullOrEmpty(value)
                && ((value.startsWith("'") && value.endsWith("'") && (value.length() >= 2))
                || (value.startsWith("\"") && value.endsWith("\"") && (value.length() >= 2)));
    }

    private static String unquote(String value) {
        if (isQuoted(value)) {
            return value.substring(1, value.length() - 1);
        } else {
            return value;
        }
    }
}
