package unnamed;

/**
 * A resource body larger than the app accepts; the sync engine records it as RESOURCE_TOO_LARGE.
 */
public class PresentationTooLargeException extends RuntimeException {
    public PresentationTooLargeException() {
        super();
    }
}
