package BraviBex;

/** Not supported: BaseStatement refuses it. */
class LocalViewStatement extends BaseStatement {
}
