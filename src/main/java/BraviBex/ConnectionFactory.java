package BraviBex;

/**
 * Creates the sessions of a pool.
 */
public interface ConnectionFactory {
    SessionProperties createConnection(String driverName) throws Exception;
}
