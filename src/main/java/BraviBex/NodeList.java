/*
 * A generic ArrayList subtype; the second constructor copies the given collection.
 */
package BraviBex;

import java.util.ArrayList;
import java.util.Collection;

public class NodeList<T> extends ArrayList<T> {
    public NodeList() {
    }

    public NodeList(Collection<? extends T> items) {
        super(items);
    }
}
