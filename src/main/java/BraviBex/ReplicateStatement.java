package BraviBex;

/** Not supported: BaseStatement refuses it. */
class ReplicateStatement extends BaseStatement {
}
