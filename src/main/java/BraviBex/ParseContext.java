package BraviBex;

/**
 * A context that parsing runs in.
 */
public interface ParseContext {
}
