package BraviBex;

/**
 * A layer of the client stack.
 */
public interface Layer {
}
