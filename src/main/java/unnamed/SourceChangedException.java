package unnamed;

/**
 * The source of a recorded operation changed before the operation was applied.
 */
public class SourceChangedException extends IllegalStateException {
    public SourceChangedException() {
        super("operation source changed");
    }
}
