package BraviBex;

/**
 * A named value a session context keeps.
 */
public interface ContextAttribute {
}
