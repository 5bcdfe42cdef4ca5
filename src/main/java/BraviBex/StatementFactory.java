package BraviBex;

/**
 * Turns SQL text, or a statement already parsed, into a statement ready to run.
 */
public interface StatementFactory {
    BaseStatement createStatement(ConnectionHolder conn, int cmdType, String sql) throws Exception;

    BaseStatement createStatement(ConnectionHolder conn, ParsedStatement parsedStmt) throws Exception;
}
