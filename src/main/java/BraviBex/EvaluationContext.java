package BraviBex;

import java.util.ArrayList;
import java.util.List;

/**
 * What an expression is evaluated against: the statement's parameters (SQL literal text, index 0
 * is @p1), the columns of the rows ({table label, name}), the current row and, when aggregating,
 * the rows of the current group.
 */
public class EvaluationContext {
    final String[] parameters;
    List<String[]> columns = new ArrayList<String[]>();
    Object[] row;
    List<Object[]> group;

    public EvaluationContext(String[] parameters) {
        this.parameters = parameters;
    }

    /** The same context over another row and group. */
    EvaluationContext with(Object[] row, List<Object[]> group) {
        EvaluationContext c = new EvaluationContext(parameters);
        c.columns = columns;
        c.row = row;
        c.group = group;
        return c;
    }

    /** The index of the column (table label optional), -1 when there is none. */
    int indexOf(String table, String name) {
        for (int i = 0; i < columns.size(); i++) {
            String[] c = columns.get(i);
            if (c[1].equalsIgnoreCase(name) && (table == null || table.equalsIgnoreCase(c[0]))) {
                return i;
            }
        }
        return -1;
    }

    SqlValue column(String table, String name) throws RsdLookupException {
        int i = indexOf(table, name);
        if (i < 0) {
            throw new RsdLookupException("SQL", "Unrecognized column [" + (table == null ? name : table + "." + name) + "].");
        }
        return new SqlValue(row == null ? null : row[i]);
    }

    boolean test(Node condition) throws Exception {
        return ((Expression) condition).evaluate(this).isTrue();
    }
}
