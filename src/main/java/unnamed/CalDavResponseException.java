/*
 * Wraps a failure in reading a CalDAV response, under a fixed message.
 */
package unnamed;

public final class CalDavResponseException extends BaseIoException {

    public CalDavResponseException(final Exception exc) {

        super("invalid CalDAV response", exc);
    }
}
