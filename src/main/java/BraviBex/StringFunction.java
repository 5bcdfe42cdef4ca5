package BraviBex;

/**
 * A function of a script over a text value.
 */
public interface StringFunction {
    String evaluate(String input, String[] args) throws RsdLookupException;
}
