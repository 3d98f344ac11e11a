package unnamed;

/**
 * Deletes the server resource of a deleted local item. Every instance equals INSTANCE.
 */
public final class DeleteRemote extends ServiceHolder {
    public static final DeleteRemote INSTANCE = new DeleteRemote();

    public DeleteRemote() {
        super(null);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof DeleteRemote;
    }

    @Override
    public final int hashCode() {
        return 852414996;
    }

    @Override
    public final String toString() {
        return "DeleteRemote";
    }
}
