/*
 * The account table's DAO over a SyncHost: insert and update adapters bound to it, plus Room's
 * upsert adapter pairing fresh instances of those two kinds.
 */
package unnamed;

import androidx.room.EntityUpsertAdapter;

/** The DAO of the account table. */
public final class LeaseDao {
    public final SyncHost database;
    public final ColumnIndex insertAdapter;
    public final RemoteFetcher updateAdapter;
    public final EntityUpsertAdapter upsertAdapter;

    public LeaseDao(SyncHost database) {
        this.database = database;
        this.insertAdapter = new ColumnIndex(0, this);
        this.updateAdapter = new RemoteFetcher(0, this);
        this.upsertAdapter = new EntityUpsertAdapter(new ColumnIndex(0, this), new RemoteFetcher(0, this));
    }
}
