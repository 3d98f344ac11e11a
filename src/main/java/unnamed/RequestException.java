package unnamed;

/** HTTP 404 or 410: the requested resource does not exist. */
public final class RequestException extends BaseIoException {
    public RequestException(int code) {
        super("HTTP " + code, null);
    }
}
