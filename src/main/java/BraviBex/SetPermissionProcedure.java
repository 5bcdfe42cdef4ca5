/*
 * A WebHdfsProcedure fixed to the SET_PERMISSION kind, adding nothing of its own.
 */
package BraviBex;

class SetPermissionProcedure extends WebHdfsProcedure { SetPermissionProcedure() { super(Kind.SET_PERMISSION); } }
