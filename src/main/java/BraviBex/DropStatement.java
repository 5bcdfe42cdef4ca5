package BraviBex;

/** Not supported: BaseStatement refuses it. */
class DropStatement extends BaseStatement {
}
