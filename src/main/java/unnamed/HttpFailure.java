package unnamed;

/** A reply status outside 2xx that no more specific failure covers. */
public final class HttpFailure extends BaseIoException {
    public final int code;

    public HttpFailure(int code) {
        super("HTTP " + code, null);
        this.code = code;
    }
}
