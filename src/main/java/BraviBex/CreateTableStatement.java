package BraviBex;

/** Not supported: BaseStatement refuses it. */
class CreateTableStatement extends BaseStatement {
}
