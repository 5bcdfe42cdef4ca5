package BraviBex;

/**
 * A node that evaluates to true, false or unknown (null).
 */
public interface Condition extends Node {
}
