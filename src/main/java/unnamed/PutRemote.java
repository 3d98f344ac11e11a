package unnamed;

/**
 * Replaces the server resource with the local item. Every instance equals INSTANCE.
 */
public final class PutRemote extends ServiceHolder {
    public static final PutRemote INSTANCE = new PutRemote();

    public PutRemote() {
        super(null);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PutRemote;
    }

    @Override
    public final int hashCode() {
        return 379783078;
    }

    @Override
    public final String toString() {
        return "PutRemote";
    }
}
