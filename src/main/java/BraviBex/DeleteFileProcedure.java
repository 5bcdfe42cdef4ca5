/*
 * A WebHdfs procedure fixed to the DELETE_FILE kind, with nothing else added.
 */
package BraviBex;

class DeleteFileProcedure extends WebHdfsProcedure { DeleteFileProcedure() { super(Kind.DELETE_FILE); } }
