package BraviBex;

/** Not supported: BaseStatement refuses it. */
class TruncateStatement extends BaseStatement {
}
