package BraviBex;

/**
 * The header of a file entry.
 */
class EntryHeader {
}
