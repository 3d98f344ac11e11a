/*
 * Extends the androidx SQLiteConnection with an open check and a prepare method returning
 * SqlStatement.
 */
package unnamed;

public interface SqlConnection extends androidx.sqlite.SQLiteConnection {
    boolean isOpen();

    SqlStatement prepare(String sql);
}
