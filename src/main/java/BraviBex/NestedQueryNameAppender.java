package BraviBex;

import java.util.List;

/**
 * Names each nested query of FROM that has no alias: prefix + "NestedQuery" + its position (from 1).
 */
final class NestedQueryNameAppender {
    private final String prefix;

    /** The dialect quotes nothing in such names, so it is not kept. */
    NestedQueryNameAppender(String prefix, SqlDialect dialect) {
        this.prefix = prefix == null ? "" : prefix;
    }

    void apply(QueryStatement query, List<Exception> warnings) {
        if (!(query instanceof SelectStatement)) {
            return;
        }
        List<TableName> tables = ((SelectStatement) query).tables;
        for (int i = 0; i < tables.size(); i++) {
            if (tables.get(i).isNestedQuery() && tables.get(i).getAlias() == null) {
                tables.get(i).alias = prefix + "NestedQuery" + (i + 1);
            }
        }
    }
}
