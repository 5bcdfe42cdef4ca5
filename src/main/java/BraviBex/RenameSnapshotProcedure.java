/*
 * A WebHdfsProcedure fixed to the RENAME_SNAPSHOT kind, adding nothing of its own.
 */
package BraviBex;

class RenameSnapshotProcedure extends WebHdfsProcedure { RenameSnapshotProcedure() { super(Kind.RENAME_SNAPSHOT); } }
