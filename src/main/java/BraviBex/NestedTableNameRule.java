/*
 * A rewrite rule that runs NestedQueryNameAppender over a query. It skips queries that
 * isApplicable rejects and queries that select from a lone nested query.
 */
package BraviBex;

import java.util.List;

/** Appends table names to nested queries. */
final class NestedTableNameRule extends RewriteRule {

    public NestedTableNameRule(SqlDialect dialect, List<Exception> warnings) {
        super(RewriteRuleType.AppendNestedQueryTableName, dialect, warnings);
    }

    @Override
    protected void rewriteQuery(QueryStatement query) {
        new NestedQueryNameAppender(null, dialect).apply(query, warnings);
    }

    @Override
    protected boolean shouldRewrite(QueryStatement query) {
        if (!isApplicable(query)) {
            return false;
        }
        SelectStatement select = (SelectStatement)query;
        // A table select whose source is a nested query and that lists exactly one table is left
        // alone; every other applicable query is rewritten.
        if (select instanceof TableSelectStatement
            && select.getSource().isNestedQuery()
            && 1 == ((TableSelectStatement)select).getTables().size()) {
            // Possibly selecting from a nested query with no JOIN.
            return false;
        }
        return true;
    }

}
