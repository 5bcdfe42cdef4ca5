package BraviBex;

/** Not supported: BaseStatement refuses it. */
class CreateStatement extends BaseStatement {
}
