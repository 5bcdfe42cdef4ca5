/*
 * The two connectives that a LogicalExpression can apply to its operands.
 */
package BraviBex;

public enum LogicalOperator {
    And, Or
}
