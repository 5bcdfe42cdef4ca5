package BraviBex;

/**
 * The permissions of a file entry.
 */
class PermissionSet {
}
