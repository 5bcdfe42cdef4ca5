package BraviBex;

/**
 * The clause of a query a visitor is in.
 */
public enum ClauseType {
    Select, Where
}
