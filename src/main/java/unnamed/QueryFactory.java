/*
 * ValueSupplier that opens a new connection through the SQLiteDriver on each get(), passing sql as
 * the name to open; mode 0 makes the connection read-only and any other mode returns it as opened.
 */
package unnamed;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteDriver;

public final class QueryFactory implements ValueSupplier {
    public final int mode;
    public final SQLiteDriver connection;
    public final String sql;

    public QueryFactory(SQLiteDriver syncStore, String str, int i) {
        this.mode = i;
        this.connection = syncStore;
        this.sql = str;
    }

    @Override
    public final Object get() {
        SQLiteDriver syncStore = this.connection;
        String str = this.sql;
        switch (this.mode) {
            case 0:
                SQLiteConnection database = syncStore.open(str);
                SQLite.execSQL(database, "PRAGMA query_only = 1");
                return database;
            default:
                return syncStore.open(str);
        }
    }
}
