/*
 * ValueNode created from an int, which is passed straight to the superclass.
 */
package unnamed;

public final class IntValueNode extends ValueNode {
    public IntValueNode(int val) {
        super(val);
    }
}
