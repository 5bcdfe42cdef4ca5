/*
 * A node with the default type and no content of its own.
 */
package BraviBex;

class EmptyNode extends NodeBase {
    public EmptyNode() {
      super(DEFAULT_TYPE);
    }
}
