package unnamed;

/**
 * The local or remote item is no longer in the state the operation was planned against.
 */
public final class ConflictException extends RuntimeException {
    public ConflictException() {
        super("item changed since it was read");
    }
}
