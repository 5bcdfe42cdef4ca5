package BraviBex;

/**
 * An operation a script runs in an execution context.
 */
public interface Operation {
    void execute(ExecutionContext context) throws RsdLookupException;

    String getDescription();
}
