package de.obbevan.supernotecaldav.state;

import unnamed.ConfigFetcher;
import unnamed.DatabaseAdapters;
import unnamed.LeaseDao;
import unnamed.Migration;
import unnamed.ObjectDao;
import unnamed.Coordinator;
import unnamed.RecordDao;
import unnamed.ResolverHolder;
import unnamed.ScopeDao;
import unnamed.SessionRepository;
import unnamed.SettingsDao;
import unnamed.SyncHost;
import unnamed.SyncRequestRunner;

/**
 * Database versions run from 1 to 8, and a step is declared for each consecutive pair.
 */
public abstract class AppDatabase extends SyncHost {
    /**
     * The steps form an unbroken chain, so an old database passes through each one in turn. A new
     * version needs one more step here, from 8 to 9.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2, 10);
    public static final Migration MIGRATION_2_3 = new Migration(2, 3, 11);
    public static final Migration MIGRATION_3_4 = new Migration(3, 4, 12);
    public static final Migration MIGRATION_4_5 = new Migration(4, 5, 13);
    public static final Migration MIGRATION_5_6 = new Migration(5, 6, 14);
    public static final Migration MIGRATION_6_7 = new Migration(6, 7, 15);
    public static final Migration MIGRATION_7_8 = new Migration(7, 8, 16);

    public abstract SessionRepository sessionRepository();

    public abstract ConfigFetcher configFetcher();

    public abstract LeaseDao leaseDao();

    public abstract ObjectDao objectDao();

    public abstract Coordinator coordinator();

    public abstract SyncRequestRunner syncRequestRunner();

    public abstract RecordDao recordDao();

    public abstract ScopeDao scopeDao();

    public abstract DatabaseAdapters databaseAdapters();

    public abstract SettingsDao settingsDao();

    public abstract ResolverHolder resolverHolder();
}
