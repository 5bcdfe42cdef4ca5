package BraviBex;

/** Not supported: BaseStatement refuses it. */
class CheckCacheStatement extends BaseStatement {
}
