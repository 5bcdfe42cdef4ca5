package BraviBex;

/** Not supported: BaseStatement refuses it. */
class WriteStatement extends BaseStatement {
}
