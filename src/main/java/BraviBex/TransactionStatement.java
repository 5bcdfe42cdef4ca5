package BraviBex;

/** Not supported: BaseStatement refuses it. */
class TransactionStatement extends BaseStatement {
}
