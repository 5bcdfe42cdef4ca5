/*
 * A WebHdfs procedure fixed to the CREATE_SYM_LINK kind, with nothing else added.
 */
package BraviBex;

class CreateSymLinkProcedure extends WebHdfsProcedure { CreateSymLinkProcedure() { super(Kind.CREATE_SYM_LINK); } }
