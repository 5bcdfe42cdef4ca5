package BraviBex;

/** Not supported: BaseStatement refuses it. */
class UpdategramStatement extends BaseStatement {
}
