package unnamed;

/** A URL without a host or with user info in it. */
public final class InvalidUrlException extends IllegalArgumentException {
    public InvalidUrlException() {
        super("URL must name a host and carry no user info");
    }
}
