package BraviBex;

/**
 * Sees each row an operation returns before it is pushed.
 */
public interface Partitioner {
    void processEntry(TableRef row) throws RsdLookupException;
}
