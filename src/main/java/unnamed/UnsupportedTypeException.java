package unnamed;

/**
 * A value of a kind the code has no branch for.
 */
public class UnsupportedTypeException extends IllegalStateException {
    public UnsupportedTypeException() {
        super();
    }
}
