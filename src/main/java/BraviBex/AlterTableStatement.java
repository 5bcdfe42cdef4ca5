package BraviBex;

/** Not supported: BaseStatement refuses it. */
class AlterTableStatement extends BaseStatement {
}
