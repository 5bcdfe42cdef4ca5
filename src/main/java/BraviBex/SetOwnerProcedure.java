/*
 * A WebHdfsProcedure fixed to the SET_OWNER kind, adding nothing of its own.
 */
package BraviBex;

class SetOwnerProcedure extends WebHdfsProcedure { SetOwnerProcedure() { super(Kind.SET_OWNER); } }
