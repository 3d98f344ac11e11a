package unnamed;

/** A URL outside the scheme, host and port of the discovered server. */
public final class GatewayMismatchException extends BaseIoException {
    public GatewayMismatchException() {
        super("URL is not on the CalDAV server", null);
    }
}
