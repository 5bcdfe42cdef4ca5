package BraviBex;

/** Not supported: BaseStatement refuses it. */
class InsertStatement extends BaseStatement {
}
