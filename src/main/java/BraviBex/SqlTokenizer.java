/*
 * Produces tokens lazily from a string: peek reads one token ahead and caches it, next hands that
 * token over and clears the cache, and reset rewinds to an earlier position so a parser can
 * back-track. Each Token carries a type code, its text and its start offset, which error messages
 * report. The parameterCount field is advanced by StatementParser, which uses it to number '?'
 * placeholders across the whole text.
 */
package BraviBex;

/**
 * Splits SQL text into tokens. A ';' or the end of the text ends a statement. Quoted names
 * ("x", [x], `x`) and texts ('x') come without their quotes, a doubled quote read as one.
 */
public class SqlTokenizer {
    /**
     * Token type codes; at the end of the text every read returns an EOF token positioned at the
     * text's length.
     */
    static final int EOF = 0, IDENT = 1, QUOTED = 2, STRING = 3, NUMBER = 4, SYMBOL = 5, PARAM = 6;

    public static class Token {
        final int type;
        public final String value;
        final int position;

        Token(int type, String value, int position) {
            this.type = type;
            this.value = value;
            this.position = position;
        }

        /** Whether this is the keyword or symbol, in any case. */
        boolean is(String word) {
            // Only IDENT and SYMBOL tokens can match, so a quoted "SELECT" or a string 'AND' is
            // never taken for a keyword.
            return (type == IDENT || type == SYMBOL) && word.equalsIgnoreCase(value);
        }
    }

    private final String text;
    private int pos;
    /**
     * The one-token look-ahead; while it is set, pos already points past it.
     */
    private Token peeked;
    /** The number of '?' read so far. */
    int parameterCount;

    SqlTokenizer(String text) {
        this.text = text;
    }

    Token peek() throws RsdLookupException {
        if (peeked == null) {
            peeked = read();
        }
        return peeked;
    }

    public Token next() throws RsdLookupException {
        Token t = peek();
        // Clearing the cache makes the following peek read a fresh token from pos.
        peeked = null;
        return t;
    }

    public void expect(String word) throws RsdLookupException {
        Token t = next();
        if (!t.is(word)) {
            throw syntaxError("Syntax error: expected [" + word + "] at position " + t.position + ".");
        }
    }

    /** Whether the statement ends here. */
    public boolean isAtEnd() throws RsdLookupException {
        // Only peeks, so a ';' that ends the statement is left for the caller to consume.
        Token t = peek();
        return t.type == EOF || t.is(";");
    }

    public int getPosition() {
        // A peeked token has already moved pos past itself, so its start is reported instead; this
        // keeps the value fit for reset.
        return peeked != null ? peeked.position : pos;
    }

    /** Reads on again from a position getPosition() gave. */
    void reset(int position) {
        // Dropping the cached token matters: otherwise the token read at the old position would be
        // returned again.
        pos = position;
        peeked = null;
    }

    public RsdLookupException syntaxError(String message) {
        return new RsdLookupException("SQL", message);
    }

    /**
     * Skips whitespace, then picks the kind from the first character: a letter, '_' or '@' starts
     * a word (PARAM when it begins with '@'), a digit or a '.' before a digit starts a number, a
     * quote or '[' starts a quoted token, and anything else is a symbol.
     */
    private Token read() throws RsdLookupException {
        int n = text.length();
        while (pos < n && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        int start = pos;
        if (pos >= n) {
            return new Token(EOF, null, n);
        }
        char c = text.charAt(pos++);
        if (Character.isLetter(c) || c == '_' || c == '@') {
            while (pos < n && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
                pos++;
            }
            return new Token(c == '@' ? PARAM : IDENT, text.substring(start, pos), start);
        }
        if (Character.isDigit(c) || c == '.' && pos < n && Character.isDigit(text.charAt(pos))) {
            // Digits and dots are taken greedily with no check on how many dots there are, so
            // "1.2.3" is read as one NUMBER token.
            while (pos < n && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            return new Token(NUMBER, text.substring(start, pos), start);
        }
        if (c == '\'' || c == '"' || c == '`' || c == '[') {
            char close = c == '[' ? ']' : c;
            StringBuilder value = new StringBuilder();
            while (true) {
                // Finds the next closing character from pos; an unclosed quote fails with its
                // start offset.
                int end = text.indexOf(close, pos);
                if (end < 0) {
                    throw syntaxError("Syntax error: unclosed quote at position " + start + ".");
                }
                value.append(text, pos, end);
                pos = end + 1;
                // A closing character followed at once by another stands for one literal
                // character: e.g. 'it''s' reads "it", meets the pair, appends one quote, then
                // reads on to "s", giving it's.
                if (pos < n && text.charAt(pos) == close) {
                    value.append(close);
                    pos++;
                } else {
                    // Single quotes give a STRING value; double quotes, backticks and brackets
                    // give a QUOTED name.
                    return new Token(c == '\'' ? STRING : QUOTED, value.toString(), start);
                }
            }
        }
        // Two-character operators are tried before the single-character fallback, so "<=" is one
        // token rather than '<' then '='.
        for (String symbol : new String[] { "<=", ">=", "<>", "!=" }) {
            if (text.startsWith(symbol, start)) {
                pos = start + 2;
                return new Token(SYMBOL, symbol, start);
            }
        }
        // Any other character, including '?', ';', ',', '=' and parentheses, becomes a SYMBOL of
        // its own.
        return new Token(SYMBOL, String.valueOf(c), start);
    }
}
