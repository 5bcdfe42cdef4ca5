package BraviBex;

/** Not supported: BaseStatement refuses it. */
class DropTableStatement extends BaseStatement {
}
