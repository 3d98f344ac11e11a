package unnamed;

/** The DAO of the local_quarantine table. */
public final class ScopeDao {
    public final SyncHost database;
    public final ColumnIndex insertAdapter;

    public ScopeDao(SyncHost database) {
        this.database = database;
        this.insertAdapter = new ColumnIndex(3, this);
    }
}
