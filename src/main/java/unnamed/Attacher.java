package unnamed;

/**
 * Binds a query's arguments to a statement before it runs.
 */
public interface Attacher {
    void attach(StatementPort statement);
}
