package BraviBex;

/**
 * A WebHDFS operation that only reads; with root set it asks about "/" whatever Path is.
 */
public class ReadOnlyProcedure extends WebHdfsProcedure {
    public ReadOnlyProcedure(Kind kind) {
        super(kind);
    }

    public ReadOnlyProcedure(Kind kind, boolean root) {
        super(kind);
        this.root = root;
    }
}
