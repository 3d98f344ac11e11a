package unnamed;

import androidx.sqlite.SQLiteConnection;

/** A Room connection as SqlQueryTask names it: L prepares a statement. */
public interface ja0 extends SQLiteConnection {
    la0 L(String sql);
}
