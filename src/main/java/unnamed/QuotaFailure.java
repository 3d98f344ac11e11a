package unnamed;

/** HTTP 413 or 507: the server has no room for the request. */
public final class QuotaFailure extends BaseIoException {
    public QuotaFailure(int code) {
        super("HTTP " + code, null);
    }
}
