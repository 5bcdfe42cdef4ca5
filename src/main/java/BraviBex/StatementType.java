/*
 * Statement kinds a parsed query reports; UnparsedQuery always returns UNPARSED.
 */
package BraviBex;

public enum StatementType {
    SELECT, INSERT, UPDATE, DELETE, GETDELETED, SP, UNPARSED
}
