package BraviBex;

/**
 * The modules a log line may belong to; LogModules selects among them.
 */
public enum LogModule {
    CONNECTION
}
