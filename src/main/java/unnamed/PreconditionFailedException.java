package unnamed;

/**
 * The server refused a write because the resource changed (If-Match / If-None-Match failed).
 */
public class PreconditionFailedException extends IllegalStateException {
    public PreconditionFailedException() {
        super("write precondition failed");
    }
}
