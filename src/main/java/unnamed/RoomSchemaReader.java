package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Room's state and schema: its compatibility mode, the rows of a foreign_key_list, an index.
 */
public final class RoomSchemaReader {
    /** Whether the database runs on the SupportSQLite API rather than a driver. */
    public static boolean inCompatibilityMode(RoomDatabase database) {
        return database.inCompatibilityMode$room_runtime_release();
    }

    /** The rows of a foreign_key_list statement, by key id and then column position. */
    public static List<ForeignKeyWithSequence> readForeignKeyFieldMappings(SQLiteStatement statement) {
        int id = column(statement, "id");
        int seq = column(statement, "seq");
        int from = column(statement, "from");
        int to = column(statement, "to");
        List<ForeignKeyWithSequence> rows = new ArrayList<>();
        while (statement.step()) {
            rows.add(new ForeignKeyWithSequence((int) statement.getLong(id), (int) statement.getLong(seq), statement.getText(from), statement.getText(to)));
        }
        Collections.sort(rows);
        return rows;
    }

    /** The index of that name from index_xinfo, or null when its columns cannot be read. */
    public static TableInfo.Index readIndex(SQLiteConnection connection, String name, boolean unique) {
        SQLiteStatement statement = connection.prepare("PRAGMA index_xinfo(`" + name + "`)");
        try {
            int seqno = column(statement, "seqno");
            int cid = column(statement, "cid");
            int columnName = column(statement, "name");
            int desc = column(statement, "desc");
            if (seqno == -1 || cid == -1 || columnName == -1 || desc == -1) {
                return null;
            }
            TreeMap<Integer, String> columns = new TreeMap<>();
            TreeMap<Integer, String> orders = new TreeMap<>();
            while (statement.step()) {
                // A negative cid is the row id, which no index declares.
                if (statement.getLong(cid) < 0) {
                    continue;
                }
                int position = (int) statement.getLong(seqno);
                columns.put(position, statement.getText(columnName));
                orders.put(position, statement.getLong(desc) > 0 ? "DESC" : "ASC");
            }
            return new TableInfo.Index(name, unique, new ArrayList<>(columns.values()), new ArrayList<>(orders.values()));
        } finally {
            statement.close();
        }
    }

    private static int column(SQLiteStatement statement, String name) {
        for (int i = 0; i < statement.getColumnCount(); i++) {
            if (name.equals(statement.getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }
}
