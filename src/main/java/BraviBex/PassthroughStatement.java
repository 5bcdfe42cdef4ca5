package BraviBex;

/** Not supported: BaseStatement refuses it. */
class PassthroughStatement extends BaseStatement {
}
