package unnamed;

/** A reply body longer than the limit of its request. */
public final class ResponseTooLargeException extends BaseIoException {
    public ResponseTooLargeException() {
        super("response too large", null);
    }
}
