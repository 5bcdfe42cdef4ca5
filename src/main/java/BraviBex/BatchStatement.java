package BraviBex;

/** Not supported: BaseStatement refuses it. */
class BatchStatement extends BaseStatement {
}
