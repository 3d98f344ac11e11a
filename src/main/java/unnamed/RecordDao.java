/*
 * Holds the database and the writers of sync_conflict rows.
 */
package unnamed;

import androidx.room.EntityUpsertAdapter;

/** The DAO of the sync_conflict table. */
public final class RecordDao {
    public final SyncHost database;
    public final ColumnIndex writer;
    public final EntityUpsertAdapter upsertAdapter;

    public RecordDao(SyncHost database) {
        this.database = database;
        this.writer = new ColumnIndex(1, this);
        // RemoteFetcher kind 2 updates sync_conflict rows by their first column; the insert half
        // is a new ColumnIndex, not writer.
        this.upsertAdapter = new EntityUpsertAdapter(new ColumnIndex(1, this), new RemoteFetcher(2, this));
    }
}
