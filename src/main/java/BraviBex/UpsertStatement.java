package BraviBex;

/** Not supported: BaseStatement refuses it. */
class UpsertStatement extends BaseStatement {
}
