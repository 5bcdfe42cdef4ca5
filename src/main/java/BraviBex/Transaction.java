package BraviBex;

/**
 * A transaction of the session. The tables are read-only, so none is ever started.
 */
public class Transaction {
}
