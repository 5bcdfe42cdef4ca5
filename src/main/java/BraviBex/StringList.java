/*
 * A plain ArrayList of strings with no added behaviour.
 */
package BraviBex;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {
}
