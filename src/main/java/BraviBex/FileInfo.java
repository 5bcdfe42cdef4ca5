/*
 * A plain holder for one entry's header, length, name, flags, owner, group and permissions.
 */
package BraviBex;

class FileInfo {
    EntryHeader metadata;
    int length;
    String name;
    int flags;
    String owner;
    String group;
    PermissionSet permissions;
}
