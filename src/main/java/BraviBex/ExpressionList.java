/*
 * List view of expression nodes in which generic get(i) returns element(i), so List callers and
 * typed callers see the same nodes.
 */
package BraviBex;

import java.util.List;

public interface ExpressionList extends List {
  public int length();

  public int depth();

  public Node element(int i);

  public void append(Node expr);

  public void prepend(Node expr);

  public ExpressionList copy() throws Exception;

  public void append(ExpressionList exprList);

  public int count();

  public void truncate(int position);

  @Override
  public default Object get(int i) {
    return element(i);
  }
}
