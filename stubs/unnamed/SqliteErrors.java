// Stand-in for androidx.sqlite's SQLite.throwSQLiteException under the name AbstractStatement calls.
package unnamed;

import androidx.sqlite.SQLite;

public final class SqliteErrors {
    public static void throwException(int code, String message) {
        SQLite.throwSQLiteException(code, message);
    }
}
