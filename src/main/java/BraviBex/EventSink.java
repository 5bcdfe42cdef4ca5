package BraviBex;

/**
 * Receives events.
 */
public interface EventSink {
}
