package unnamed;

/**
 * A recurring series with more overrides or occurrences than the expansion accepts.
 */
public class ExpansionLimitException extends RuntimeException {
    public ExpansionLimitException() {
        super();
    }
}
