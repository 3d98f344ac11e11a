package unnamed;

public final class QueryFactory implements ValueSupplier {
    public final int mode;
    public final SyncStore connection;
    public final String sql;

    public QueryFactory(SyncStore syncStore, String str, int i) {
        this.mode = i;
        this.connection = syncStore;
        this.sql = str;
    }

    @Override
    public final Object get() {
        SyncStore syncStore = this.connection;
        String str = this.sql;
        switch (this.mode) {
            case 0:
                Database database = syncStore.prepare(str);
                CoroutineIntrinsics.execSQL(database, "PRAGMA query_only = 1");
                return database;
            default:
                return syncStore.prepare(str);
        }
    }
}
