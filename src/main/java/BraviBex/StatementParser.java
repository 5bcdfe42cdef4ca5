/*
 * A recursive-descent parser over SqlTokenizer: parseAll splits the text at ';' and dispatches
 * each statement on its first keyword, while expressions descend through OR, AND, NOT, comparison,
 * additive, multiplicative, unary and primary levels, each lower level binding tighter. Each
 * statement becomes a ParsedStatement holding its trimmed source slice, its node and a
 * StatementType. Every '?' takes the next number from the tokenizer's counter, so numbering runs
 * on across all statements of one text. Syntax errors are RsdLookupExceptions naming the offending
 * token and its offset.
 */
package BraviBex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads SQL text: SELECT, EXEC/EXECUTE/CALL (a FunctionCall), USE; statements starting with any
 * other word are kept unparsed. '?' parameters are numbered in order over the whole text.
 */
class StatementParser {
    /** Words never taken as a name or an alias. */
    private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList("SELECT", "DISTINCT", "FROM",
            "WHERE", "GROUP", "BY", "HAVING", "ORDER", "LIMIT", "AS", "AND", "OR", "NOT", "IS", "NULL", "LIKE",
            "ASC", "DESC", "CASE", "WHEN", "THEN", "ELSE", "END", "ON", "JOIN", "UNION"));

    /**
     * Kept to cut each statement's source text out by token positions.
     */
    private final String text;
    /**
     * One tokenizer serves the whole text, so its parameter counter persists from statement to
     * statement.
     */
    private final SqlTokenizer in;

    StatementParser(String text) {
        this.text = text;
        this.in = new SqlTokenizer(text);
    }

    /** Readies the reader for a statement's body; this grammar needs nothing readied. */
    static void prepare(SqlStatement statement, SqlTokenizer reader) {
    }

    /**
     * The expression must use up the whole text: e.g. "a b" parses a as a column, then finds b
     * instead of EOF and fails near [b] at position 2; a trailing ';' fails the same way.
     */
    static Node parseExpression(String text) throws Exception {
        StatementParser parser = new StatementParser(text);
        Expression expression = parser.expr();
        if (parser.in.peek().type != SqlTokenizer.EOF) {
            throw parser.unexpected(parser.in.peek());
        }
        return expression;
    }

    /** The statements separated by ';'; empty ones are left out unless there is nothing else. */
    ParsedStatement[] parseAll() throws Exception {
        List<ParsedStatement> list = new ArrayList<ParsedStatement>();
        do {
            // Taken from the peeked token so leading whitespace is left out of the statement's
            // slice.
            int start = in.peek().position;
            Node node = statement();
            // A statement must stop at ';' or the end; leftovers fail, e.g. "SELECT a b c" reads b
            // as a's alias and then fails near [c].
            if (!in.isAtEnd()) {
                throw unexpected(in.peek());
            }
            StatementType type = node instanceof SelectStatement ? StatementType.SELECT
                    : node instanceof FunctionCall ? StatementType.SP : StatementType.UNPARSED;
            if (!(node instanceof EmptyNode)) {
                // The slice ends where the ';' or EOF token starts, so "SELECT 1 ;" records
                // "SELECT 1".
                list.add(new ParsedStatement(text.substring(start, in.peek().position).trim(), node, type));
            }
        } while (accept(";"));
        // Text holding only whitespace or ';' still yields one UNPARSED entry with the whole text
        // and an EmptyNode.
        if (list.isEmpty()) {
            list.add(new ParsedStatement(text, new EmptyNode(), StatementType.UNPARSED));
        }
        return list.toArray(new ParsedStatement[0]);
    }

    private Node statement() throws Exception {
        SqlTokenizer.Token first = in.peek();
        if (in.isAtEnd()) {
            return new EmptyNode();
        } else if (first.is("SELECT")) {
            return select();
        } else if (first.is("USE")) {
            // Built from the tokenizer while it is still positioned at USE.
            return new UseStatement(in, null);
        } else if (first.is("EXEC") || first.is("EXECUTE") || first.is("CALL")) {
            return call();
        }
        // Any other leading word: all tokens up to the end are consumed and the source slice is
        // kept as text, e.g. "INSERT INTO t VALUES (?)" becomes an UnparsedQuery; its '?' is not
        // counted, since only primary numbers parameters.
        while (!in.isAtEnd()) {
            in.next();
        }
        return new UnparsedQuery(text.substring(first.position, in.peek().position).trim());
    }

    private SelectStatement select() throws Exception {
        in.expect("SELECT");
        boolean distinct = accept("DISTINCT");
        NodeList<Expression> columns = new NodeList<Expression>();
        do {
            columns.add(selectItem());
        } while (accept(","));
        // Replaced by a TableSelectStatement only when FROM appears; the remaining fields are
        // assigned afterwards so either kind receives them.
        SelectStatement select = new SelectStatement(null);
        if (accept("FROM")) {
            select = new TableSelectStatement(null);
            do {
                select.tables.add(tableItem());
            } while (accept(","));
        }
        select.distinct = distinct;
        select.columns = columns;
        if (accept("WHERE")) {
            select.where = expr();
        }
        if (accept("GROUP")) {
            in.expect("BY");
            select.groupBy = new NodeList<Expression>();
            do {
                select.groupBy.add(expr());
            } while (accept(","));
        }
        if (accept("HAVING")) {
            select.having = expr();
        }
        if (accept("ORDER")) {
            in.expect("BY");
            select.orderBy = new NodeList<OrderByItem>();
            do {
                Expression e = expr();
                // ASC is tried only when DESC was absent, so "ORDER BY a DESC ASC" leaves ASC
                // unread and fails back in parseAll.
                boolean descending = accept("DESC");
                if (!descending) {
                    accept("ASC");
                }
                select.orderBy.add(new OrderByItem(e, descending));
            } while (accept(","));
        }
        // LIMIT needs a NUMBER token, so "LIMIT -1" is a syntax error ('-' is a symbol), while a
        // number with a dot or too large for an int fails in Integer.parseInt with
        // NumberFormatException.
        if (accept("LIMIT")) {
            SqlTokenizer.Token count = in.next();
            if (count.type != SqlTokenizer.NUMBER) {
                throw unexpected(count);
            }
            select.limit = new Limit(Integer.parseInt(count.value));
        }
        return select;
    }

    /**
     * A lone '*' becomes a ColumnReference named "*". An arithmetic BinaryExpression is wrapped in
     * an ExpressionColumn carrying the alias, even a null one; any other expression takes the
     * alias on its own field, e.g. "a + 1 AS s" gives an ExpressionColumn, while "f(x) s" sets
     * alias s on the FunctionCall.
     */
    private Expression selectItem() throws Exception {
        if (accept("*")) {
            return new ColumnReference(null, "*");
        }
        Expression e = expr();
        String alias = alias();
        if (e instanceof BinaryExpression) {
            return new ExpressionColumn(e, alias);
        }
        if (alias != null) {
            e.alias = alias;
        }
        return e;
    }

    /** table, schema.table, catalog.schema.table or (SELECT ...), each with an optional alias. */
    private TableName tableItem() throws Exception {
        TableName table;
        // A parenthesized subquery becomes a TableName with no name parts that holds the inner
        // SELECT, which must be followed by ')'.
        if (accept("(")) {
            table = new TableName(null, null, null);
            table.query = select();
            in.expect(")");
        } else {
            List<String> parts = new ArrayList<String>();
            do {
                parts.add(name());
            } while (accept("."));
            int n = parts.size();
            // The last three parts go in order, so "db.dbo.t" gives db, dbo and t; fewer parts
            // leave the leading ones null, and parts beyond three are dropped.
            table = new TableName(n > 2 ? parts.get(n - 3) : null, n > 1 ? parts.get(n - 2) : null, parts.get(n - 1));
        }
        table.alias = alias();
        return table;
    }

    /** EXEC name [(] [arg, ...] [)]: an argument is a value, or name = value (any word as the name). */
    private FunctionCall call() throws Exception {
        // Skips the EXEC, EXECUTE or CALL keyword; in a dotted name only the last part is kept, so
        // "EXEC dbo.GetRows" calls GetRows.
        in.next();
        String name = name();
        while (accept(".")) {
            name = name();
        }
        NodeList<Node> args = new NodeList<Node>();
        boolean parenthesized = accept("(");
        // With parentheses the list ends at ')', without them at ';' or the end, so "EXEC p()" and
        // "EXEC p" both have no arguments.
        if (!(parenthesized ? in.peek().is(")") : in.isAtEnd())) {
            do {
                // Named arguments need look-ahead: the position is saved, and a word or quoted
                // name followed by '=' becomes an EQUAL Comparison on a ColumnReference; otherwise
                // the tokenizer rewinds and the tokens are reparsed as an expression, e.g. "EXEC p
                // x = 1, 2" gives one named and one positional argument.
                int start = in.getPosition();
                SqlTokenizer.Token t = in.next();
                if ((t.type == SqlTokenizer.IDENT || t.type == SqlTokenizer.QUOTED) && accept("=")) {
                    args.add(new Comparison(new ColumnReference(null, t.value), ComparisonOperator.EQUAL, expr()));
                } else {
                    // Rewinding also drops the peeked token, and a '?' read here is counted only
                    // once, when expr reads it again through primary.
                    in.reset(start);
                    args.add(expr());
                }
            } while (accept(","));
        }
        if (parenthesized) {
            in.expect(")");
        }
        return new FunctionCall(name, args);
    }

    /**
     * AS demands a name; without AS a following quoted name or non-reserved word is taken as the
     * alias, so "SELECT a b" aliases a as b while "SELECT a FROM t" stops at the reserved FROM.
     */
    private String alias() throws Exception {
        if (accept("AS")) {
            return name();
        }
        SqlTokenizer.Token t = in.peek();
        boolean name = t.type == SqlTokenizer.QUOTED || t.type == SqlTokenizer.IDENT && !RESERVED.contains(t.value.toUpperCase());
        return name ? in.next().value : null;
    }

    /**
     * A reserved word serves as a name only when quoted, e.g. [order].
     */
    private String name() throws Exception {
        SqlTokenizer.Token t = in.next();
        if (t.type != SqlTokenizer.QUOTED && (t.type != SqlTokenizer.IDENT || RESERVED.contains(t.value.toUpperCase()))) {
            throw unexpected(t);
        }
        return t.value;
    }

    /**
     * Consumes the token only on a match, which ignores case and never matches quoted names or
     * strings.
     */
    private boolean accept(String word) throws Exception {
        if (in.peek().is(word)) {
            in.next();
            return true;
        }
        return false;
    }

    private RsdLookupException unexpected(SqlTokenizer.Token t) {
        return in.syntaxError(t.type == SqlTokenizer.EOF ? "Syntax error: unexpected end of the statement."
                : "Syntax error near [" + t.value + "] at position " + t.position + ".");
    }

    Expression expr() throws Exception {
        Expression left = and();
        // Left-associative: "a OR b OR c" becomes (a OR b) OR c; AND binds tighter, so "a OR b AND
        // c" groups b AND c first.
        while (accept("OR")) {
            left = new LogicalExpression(left, LogicalOperator.Or, and());
        }
        return left;
    }

    private Expression and() throws Exception {
        Expression left = not();
        while (accept("AND")) {
            left = new LogicalExpression(left, LogicalOperator.And, not());
        }
        return left;
    }

    private Expression not() throws Exception {
        // Right-recursive, so "NOT NOT a" nests two NotExpressions around a.
        return accept("NOT") ? new NotExpression(not()) : comparison();
    }

    /**
     * At most one comparison per level: the right side is additive only, so in "a = b = c" the
     * second '=' is left unread for the caller.
     */
    private Expression comparison() throws Exception {
        Expression left = arithmetic(false);
        if (accept("IS")) {
            boolean not = accept("NOT");
            in.expect("NULL");
            return new Comparison(left, not ? ComparisonOperator.IS_NOT : ComparisonOperator.IS, new Literal(SqlValue.nullValue()));
        }
        // This NOT is only the infix NOT LIKE; a NOT followed by anything else fails in expect,
        // e.g. "a NOT b" fails with expected [LIKE].
        boolean not = accept("NOT");
        if (not || in.peek().is("LIKE")) {
            in.expect("LIKE");
            Comparison like = new Comparison(left, ComparisonOperator.LIKE, arithmetic(false));
            return not ? new NotExpression(like) : like;
        }
        SqlTokenizer.Token t = in.peek();
        // Any symbol is offered to ComparisonOperator.of; a null result means no comparison
        // follows, and the left operand is returned as it is.
        ComparisonOperator op = t.type == SqlTokenizer.SYMBOL ? ComparisonOperator.of(t.value) : null;
        if (op == null) {
            return left;
        }
        in.next();
        return new Comparison(left, op, arithmetic(false));
    }

    /** + and - (or, for terms, * / and %), left to right. */
    private Expression arithmetic(boolean term) throws Exception {
        // Two levels in one method: with term true it joins unary operands with * / %, with term
        // false it joins terms with + -; the loop builds left-associative trees, e.g. "1 - 2 - 3"
        // becomes (1 - 2) - 3 and "1 + 2 * 3" becomes 1 + (2 * 3).
        Expression left = term ? unary() : arithmetic(true);
        while (true) {
            SqlTokenizer.Token t = in.peek();
            boolean op = t.type == SqlTokenizer.SYMBOL && (term ? "*/%" : "+-").contains(t.value);
            if (!op) {
                return left;
            }
            in.next();
            left = new BinaryExpression(left, t.value, term ? unary() : arithmetic(true));
        }
    }

    /** A minus before a number is part of it; before anything else it is NEGATE. */
    private Expression unary() throws Exception {
        if (accept("-")) {
            Expression e = unary();
            // A Literal whose value is a Number is replaced by its negated value at parse time;
            // any other operand is wrapped in NEGATE, and a leading '+' is simply dropped.
            if (e instanceof Literal && e.getValue() instanceof Number) {
                return new Literal(new SqlValue(e.getValue()).negate());
            }
            NodeList<Node> args = new NodeList<Node>();
            args.add(e);
            return new FunctionCall("NEGATE", args);
        }
        return accept("+") ? unary() : primary();
    }

    private Expression primary() throws Exception {
        SqlTokenizer.Token t = in.next();
        switch (t.type) {
            case SqlTokenizer.NUMBER:
                return new Literal(LiteralType.NUMBER, t.value);
            case SqlTokenizer.STRING:
                return new Literal(LiteralType.STRING, t.value);
            case SqlTokenizer.PARAM:
                // A "@p" name followed only by digits takes those digits as its number, e.g. "@p3"
                // gives 3; any other @ name gets 0. These names do not advance parameterCount.
                return new DoubleParameter(t.value.matches("@p\\d+") ? Integer.parseInt(t.value.substring(2)) : 0, t.value, 0);
            case SqlTokenizer.SYMBOL:
                if (t.is("?")) {
                    // Takes the next number from the shared counter and names the parameter after
                    // it, so the third '?' in the text is @p3 even when it sits in a later
                    // statement.
                    int n = ++in.parameterCount;
                    return new DoubleParameter(n, "@p" + n, 0);
                }
                // Parentheses only group; they leave no node of their own in the tree.
                if (t.is("(")) {
                    Expression e = expr();
                    in.expect(")");
                    return e;
                }
                break;
            case SqlTokenizer.IDENT:
                // Keyword literals and CASE are checked first; a reserved word that starts no
                // expression falls through to the syntax error; a word followed by '(' is a
                // function call, and any other word is a column.
                if (t.is("NULL")) {
                    return new Literal(SqlValue.nullValue());
                } else if (t.is("TRUE") || t.is("FALSE")) {
                    return new Literal(LiteralType.BOOLEAN, t.value);
                } else if (t.is("CASE")) {
                    return caseWhen();
                } else if (t.is("CURRENT_TIMESTAMP")) {
                    // CURRENT_TIMESTAMP without parentheses becomes a zero-argument function call,
                    // its name upper-cased.
                    return new FunctionCall(t.value.toUpperCase(), new NodeList<Node>());
                } else if (RESERVED.contains(t.value.toUpperCase())) {
                    break;
                } else if (accept("(")) {
                    return function(t.value);
                }
                return column(t);
            case SqlTokenizer.QUOTED:
                // A quoted name is always a column reference, never a function name.
                return column(t);
            default:
                break;
        }
        throw unexpected(t);
    }

    private Expression function(String name) throws Exception {
        NodeList<Node> args = new NodeList<Node>();
        // A lone '*' argument, as in COUNT(*), becomes a ColumnReference named "*"; empty
        // parentheses give no arguments.
        if (accept("*")) {
            args.add(new ColumnReference(null, "*"));
        } else if (!in.peek().is(")")) {
            do {
                args.add(expr());
            } while (accept(","));
        }
        in.expect(")");
        return new FunctionCall(name, args);
    }

    /** name, table.name, schema.table.name or table.* */
    private Expression column(SqlTokenizer.Token first) throws Exception {
        String table = null;
        String name = first.value;
        // Each '.' shifts the current name into table, so only the last two parts survive: "s.t.c"
        // gives table t and name c, and "t.*" gives name "*".
        while (accept(".")) {
            table = name;
            name = accept("*") ? "*" : name();
        }
        return new ColumnReference(table, name);
    }

    /** CASE [operand] WHEN w THEN t ... [ELSE e] END, as [operand or null, w1, t1, ..., else]. */
    private Expression caseWhen() throws Exception {
        NodeList<Node> args = new NodeList<Node>();
        // The operand slot is null for a searched CASE (WHEN right after CASE), otherwise it holds
        // the simple CASE operand; e.g. "CASE WHEN a THEN 1 END" gives [null, a, 1, NULL literal].
        args.add(in.peek().is("WHEN") ? null : expr());
        while (accept("WHEN")) {
            args.add(expr());
            in.expect("THEN");
            args.add(expr());
        }
        // The operand slot plus one WHEN/THEN pair makes three entries, so a CASE without any WHEN
        // fails here.
        if (args.size() < 3) {
            throw unexpected(in.peek());
        }
        // A missing ELSE is filled with a NULL literal, so the last entry is always the else
        // value.
        args.add(accept("ELSE") ? expr() : new Literal(SqlValue.nullValue()));
        in.expect("END");
        return new FunctionCall("CASE", args);
    }
}
