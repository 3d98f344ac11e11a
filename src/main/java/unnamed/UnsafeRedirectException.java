package unnamed;

/** A 3xx reply: redirects are not followed, since they could lead the credentials elsewhere. */
public final class UnsafeRedirectException extends BaseIoException {
    public UnsafeRedirectException(int code) {
        super("redirect refused: HTTP " + code, null);
    }
}
