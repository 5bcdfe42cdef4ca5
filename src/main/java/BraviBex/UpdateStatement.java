package BraviBex;

/** Not supported: BaseStatement refuses it. */
class UpdateStatement extends BaseStatement {
}
