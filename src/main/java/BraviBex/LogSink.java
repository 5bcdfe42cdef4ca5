package BraviBex;

/**
 * Receives the session's log lines.
 */
public interface LogSink {
    void log(int level, String module, String message);
}
