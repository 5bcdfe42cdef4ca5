package BraviBex;

/** Not supported: BaseStatement refuses it. */
class CacheStatement extends BaseStatement {
}
