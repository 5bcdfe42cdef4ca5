package BraviBex;

/** Not supported: BaseStatement refuses it. */
class MergeStatement extends BaseStatement {
}
