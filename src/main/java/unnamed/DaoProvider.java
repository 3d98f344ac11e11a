/*
 * Supplies data-access and helper objects on demand, each built on the one AppDatabase_Impl given
 * at construction, with the class chosen by a fixed kind.
 */
package unnamed;

import de.obbevan.supernotecaldav.state.AppDatabase_Impl;

public final class DaoProvider implements ValueSupplier {
    /**
     * Fixed per instance, so one provider always yields the same class; for example, kind 3 gives
     * a SyncRequestRunner on every get.
     */
    public final int kind;
    public final AppDatabase_Impl database;

    public DaoProvider(AppDatabase_Impl appDatabase_Impl, int i) {
        this.kind = i;
        this.database = appDatabase_Impl;
    }

    @Override // unnamed.ValueSupplier
    public final Object get() {
        int kind = this.kind;
        AppDatabase_Impl database = this.database;
        // Each call builds a new instance. Kinds 0 to 8 and 10 each map to one class, and any other
        // value gives ScopeDao.
        switch (kind) {
            case 10:
                return new SessionRepository(database);
            case 0:
                return new LeaseDao(database);
            case 1:
                return new ConfigFetcher(database);
            case 2:
                return new SettingsDao(database);
            case 3:
                return new SyncRequestRunner(database);
            case 4:
                return new ResolverHolder(database);
            case 5:
                return new RecordDao(database);
            case 6:
                return new DatabaseAdapters(database);
            case 7:
                return new Coordinator(database);
            case 8:
                return new ObjectDao(database);
            default:
                // Kind 9 has no case of its own and lands here too, as do 11 and -1.
                return new ScopeDao(database);
        }
    }
}
