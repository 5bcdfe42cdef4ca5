package BraviBex;

/**
 * The parameters of an asynchronous completion.
 */
public class AsyncParams {
}
