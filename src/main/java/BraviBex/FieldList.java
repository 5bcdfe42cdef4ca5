/*
 * An ordered list of column descriptions, one FieldInfo per column.
 */
package BraviBex;

import java.util.ArrayList;

public class FieldList extends ArrayList<FieldInfo> {
}
