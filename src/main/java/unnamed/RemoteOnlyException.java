package unnamed;

/**
 * The item may only change on the server (a series, a scheduled event) or its server copy could
 * not be read, so the app does not write it.
 */
public class RemoteOnlyException extends RuntimeException {
    public RemoteOnlyException(String message) {
        super(message);
    }

    public RemoteOnlyException(Throwable cause) {
        super(cause);
    }
}
