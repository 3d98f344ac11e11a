/*
 * An Operation with no target, shared as instance. Every NoOp equals every other NoOp, and all of
 * them have a fixed hash and the text "NoOp".
 */
package unnamed;

public final class NoOp extends Operation {

    public NoOp(OperationTarget send) {
        super(send);
    }

    public static final NoOp instance = new NoOp(null);

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof NoOp;
    }

    @Override
    public final int hashCode() {
        // The hash is a constant because all NoOp objects are equal.
        return 241875371;
    }

    @Override
    public final String toString() {
        return "NoOp";
    }

}
