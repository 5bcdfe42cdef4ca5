/*
 * Holds a row count that is fixed when the object is built.
 */
package BraviBex;

public class Limit {
    private final int count;

    public Limit(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
