package BraviBex;

/** Not supported: BaseStatement refuses it. */
class DeclareStatement extends BaseStatement {
}
