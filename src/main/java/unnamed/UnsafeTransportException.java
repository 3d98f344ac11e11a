package unnamed;

/** A URL that is not plain HTTPS to a host; the app speaks HTTPS only. */
public final class UnsafeTransportException extends BaseIoException {
    public UnsafeTransportException() {
        super("only https URLs are allowed", null);
    }
}
