package BraviBex;

/**
 * A JDBC driver reached through a bridge.
 */
abstract class BridgedJdbcDriver extends JdbcDriver {
}
