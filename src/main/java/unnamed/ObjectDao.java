/*
 * Holds the database and the upsert adapter that writes resource_failure rows.
 */
package unnamed;

import androidx.room.EntityUpsertAdapter;

/** The DAO of the resource_failure table. */
public final class ObjectDao {
    public final SyncHost database;
    public final EntityUpsertAdapter upsertAdapter;

    public ObjectDao(SyncHost database) {
        this.database = database;
        // RemoteFetcher kind 8 updates resource_failure rows, matching on the first three columns
        // as the key.
        this.upsertAdapter = new EntityUpsertAdapter(new ColumnIndex(2, this), new RemoteFetcher(8, this));
    }
}
