package BraviBex;

/**
 * Base of the functions scripts call.
 */
public abstract class FunctionBase {
}
