/*
 * Holds the database and an upsert adapter for task_list_sync_settings, pairing ColumnIndex kind 4
 * for inserts with RemoteFetcher kind 9 for updates.
 */
package unnamed;

import androidx.room.EntityUpsertAdapter;

/** The DAO of the task_list_sync_settings table. */
public final class SettingsDao {
    public final SyncHost database;
    public final EntityUpsertAdapter upsertAdapter;

    public SettingsDao(SyncHost database) {
        this.database = database;
        this.upsertAdapter = new EntityUpsertAdapter(new ColumnIndex(4, this), new RemoteFetcher(9, this));
    }
}
