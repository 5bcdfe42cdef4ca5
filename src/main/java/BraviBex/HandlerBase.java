package BraviBex;

/**
 * A handler that is done once it finishes.
 */
abstract class HandlerBase implements Handler {
    protected boolean finished;

    protected void finish() {
        finished = true;
    }
}
