/*
 * Exception with a message and an optional parsing context, whose createSession always returns a
 * new SessionZone.
 */
package unnamed;

public final class ClientErrorException extends BaseClientException {
    public ClientErrorException(String str) {
        super(str);
    }

    @Override
    public final ZoneResolver createSession() {
        return new SessionZone();
    }

    public ClientErrorException(String str, ParsingContext parsingContext) {
        super(str, parsingContext);
    }
}
