package unnamed;

/** A request failed in transport (connection, timeout, broken stream) before a reply was read. */
public final class NetworkFailure extends BaseIoException {
    public NetworkFailure(Throwable cause) {
        super("network failure", cause);
    }
}
