/*
 * Rejects INFORMATION_SCHEMA statements, throwing an error that quotes their SQL.
 */
package BraviBex;

final class UnsupportedInformationSchemaStatement extends SchemaStatement {
  @Override
  protected StatementInfo getStatementInfo() throws Exception
  {
    throw Messages.create("INFORMATION_SCHEMA", "The SQL statement '{0}' is not supported.", new Object[] { this.parsedStatement.getSql() });
  }
}
