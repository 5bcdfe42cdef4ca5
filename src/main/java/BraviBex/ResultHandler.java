package BraviBex;

/**
 * Receives an operation's results; nothing here assigns one.
 */
public interface ResultHandler {
    void init(ExecutionContext context, ConnectionHolder connection, TableRef settings) throws RsdLookupException;
}
