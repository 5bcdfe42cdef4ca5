package BraviBex;

/** Not supported: BaseStatement refuses it. */
class ShowStatement extends BaseStatement {
}
