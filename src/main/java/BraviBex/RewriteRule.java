/*
 * Base for rules that rewrite a whole query: each rule keeps its type, the dialect and the
 * warnings list it was given, and apply runs the subclass's rewriteQuery only when its
 * shouldRewrite accepts the query.
 */
package BraviBex;

import java.util.List;

/**
 * A rewrite of a whole query, applied when the query calls for it.
 */
abstract class RewriteRule {
    protected final RewriteRuleType type;
    protected final SqlDialect dialect;
    protected final List<Exception> warnings;

    protected RewriteRule(RewriteRuleType type, SqlDialect dialect, List<Exception> warnings) {
        this.type = type;
        this.dialect = dialect;
        this.warnings = warnings;
    }

    /**
     * Accepts only SelectStatement queries; apply does not call this, so it takes effect only
     * where a subclass's shouldRewrite calls it.
     */
    protected boolean isApplicable(QueryStatement query) {
        return query instanceof SelectStatement;
    }

    protected abstract boolean shouldRewrite(QueryStatement query);

    protected abstract void rewriteQuery(QueryStatement query);

    public void apply(QueryStatement query) {
        if (shouldRewrite(query)) {
            rewriteQuery(query);
        }
    }
}
