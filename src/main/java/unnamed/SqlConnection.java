package unnamed;

/**
 * A connection that can report whether it is open and prepare SQL.
 */
public interface SqlConnection {
    boolean isOpen();

    Database prepare(String sql);
}
