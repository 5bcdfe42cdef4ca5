/*
 * Binds the WebHdfsProcedure base to the MAKE_DIRECTORY kind.
 */
package BraviBex;

class MakeDirectoryProcedure extends WebHdfsProcedure { MakeDirectoryProcedure() { super(Kind.MAKE_DIRECTORY); } }
