package BraviBex;

/**
 * A driver reached through JDBC.
 */
abstract class JdbcDriver extends DriverBase {
}
