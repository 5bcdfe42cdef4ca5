/*
 * A WebHdfsProcedure fixed to the CONCAT kind, with nothing else added.
 */
package BraviBex;

class ConcatProcedure extends WebHdfsProcedure { ConcatProcedure() { super(Kind.CONCAT); } }
