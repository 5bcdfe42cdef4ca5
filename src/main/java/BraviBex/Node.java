package BraviBex;

/**
 * A node of a parsed SQL statement.
 */
public interface Node {
}
