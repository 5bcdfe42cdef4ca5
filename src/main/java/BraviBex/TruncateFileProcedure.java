/*
 * Sends WebHDFS TRUNCATE by POST with the newlength input.
 */
package BraviBex;

class TruncateFileProcedure extends WebHdfsProcedure { TruncateFileProcedure() { super(Kind.TRUNCATE_FILE); } }
