/*
 * Names the kinds of rewrite rule; AppendNestedQueryTableName is the only one.
 */
package BraviBex;

enum RewriteRuleType {
    AppendNestedQueryTableName
}
