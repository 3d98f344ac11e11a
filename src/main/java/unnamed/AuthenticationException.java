package unnamed;

/** The server refused the account's credentials (HTTP 401). */
public final class AuthenticationException extends BaseIoException {
    public AuthenticationException() {
        super("authentication failed", null);
    }
}
