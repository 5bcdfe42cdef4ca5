package BraviBex;

/**
 * One window (group of rows) a row falls in.
 */
interface WindowEntry {
}
