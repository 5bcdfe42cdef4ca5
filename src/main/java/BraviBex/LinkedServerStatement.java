package BraviBex;

/** Not supported: BaseStatement refuses it. */
class LinkedServerStatement extends BaseStatement {
}
