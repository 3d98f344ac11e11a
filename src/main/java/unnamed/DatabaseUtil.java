package unnamed;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;

/** The number of rows the last statement on a connection changed. */
public final class DatabaseUtil {
    private DatabaseUtil() {
    }

    public static int countUpdated(SQLiteConnection connection) {
        return SQLiteConnectionUtil.getTotalChangedRows(connection);
    }
}
