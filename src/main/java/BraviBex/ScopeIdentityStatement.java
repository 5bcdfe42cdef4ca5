package BraviBex;

/**
 * SELECT SCOPE_IDENTITY(): null, as nothing is ever inserted.
 */
class ScopeIdentityStatement extends ReadStatement {
}
