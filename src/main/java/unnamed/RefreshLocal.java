package unnamed;

/**
 * Rewrites the local item from the remote one, inserting it when it is missing. Every instance equals INSTANCE.
 */
public final class RefreshLocal extends ServiceHolder {
    public static final RefreshLocal INSTANCE = new RefreshLocal();

    public RefreshLocal() {
        super(null);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof RefreshLocal;
    }

    @Override
    public final int hashCode() {
        return 882400732;
    }

    @Override
    public final String toString() {
        return "RefreshLocal";
    }
}
