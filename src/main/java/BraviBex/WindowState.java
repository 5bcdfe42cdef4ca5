package BraviBex;

/**
 * The window a row opens or joins. Windows may chain, so that a row falls in each of the
 * entries 0 .. size()-1.
 */
abstract class WindowState implements Node, WindowEntry {
    private boolean closed;

    public abstract int size();

    public abstract WindowEntry entryAt(int i);

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
