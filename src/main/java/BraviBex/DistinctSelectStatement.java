package BraviBex;

/**
 * SELECT DISTINCT: ReadStatement drops the repeated rows.
 */
class DistinctSelectStatement extends ReadStatement {
}
