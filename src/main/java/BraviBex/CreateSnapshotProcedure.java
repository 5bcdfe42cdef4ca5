/*
 * A WebHdfs procedure fixed to the CREATE_SNAPSHOT kind, with nothing else added.
 */
package BraviBex;

class CreateSnapshotProcedure extends WebHdfsProcedure { CreateSnapshotProcedure() { super(Kind.CREATE_SNAPSHOT); } }
