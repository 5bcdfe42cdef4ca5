/*
 * A WebHdfsProcedure fixed to the RENAME_FILE kind, adding nothing of its own.
 */
package BraviBex;

class RenameFileProcedure extends WebHdfsProcedure { RenameFileProcedure() { super(Kind.RENAME_FILE); } }
