package BraviBex;

/**
 * Handles the completion of an asynchronous request.
 */
public interface Handler {
    Handler newInstance();

    void onComplete(int code, boolean isResponse, AsyncParams asyncParams);
}
