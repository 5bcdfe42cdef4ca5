/*
 * Abstract access to a result row: a null check, column lookup by name and string values by index.
 */
package BraviBex;

public abstract class ResultValueAccessor {
  public abstract boolean isNull();

  public abstract int findColumn(String columnName);

  public abstract String getString(int index) throws RsdLookupException;
}
