package BraviBex;

/** Not supported: BaseStatement refuses it. */
class DeleteStatement extends BaseStatement {
}
