package unnamed;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * The update adapter of the DAOs: kind names the table whose row it rewrites, matched by the
 * table's primary key.
 */
public class RemoteFetcher extends EntityDeleteOrUpdateAdapter<Object> {
    /** The table each kind writes. */
    private static final String[] TABLES = {"account", "pending_operation", "sync_conflict", "sync_object", "sync_object", "sync_run", "task_list_mapping", "task_list_rename_conflict", "resource_failure", "task_list_sync_settings"};
    public final int kind;
    public final Object dao;

    public RemoteFetcher(int kind, Object dao) {
        this.kind = kind;
        this.dao = dao;
    }

    /** The primary key columns of a table: the first one, two or three of its columns. */
    private static int keyCount(String table) {
        return table.equals("resource_failure") ? 3 : 1;
    }

    @Override
    protected String createQuery() {
        String table = TABLES[kind];
        String[] columns = ColumnIndex.columns(table);
        StringBuilder sql = new StringBuilder("UPDATE OR ABORT `").append(table).append("` SET ");
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "`" : ",`").append(columns[i]).append("` = ?");
        }
        for (int i = 0; i < keyCount(table); i++) {
            sql.append(i == 0 ? " WHERE `" : " AND `").append(columns[i]).append("` = ?");
        }
        return sql.toString();
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        Object[] row = ColumnIndex.row(entity);
        ColumnIndex.bindValues(statement, row, 1);
        Object[] key = new Object[keyCount(TABLES[kind])];
        System.arraycopy(row, 0, key, 0, key.length);
        ColumnIndex.bindValues(statement, key, row.length + 1);
    }
}
