package BraviBex;

/** Not supported: BaseStatement refuses it. */
class SetStatement extends BaseStatement {
}
