/*
 * Declares the sync database: eleven abstract DAO accessors, which AppDatabase_Impl backs, and
 * final alias methods that each return one of them under another name. Several aliases share one
 * accessor, so code using different names works on the same object. Seven Migration constants
 * cover schema versions 1 to 8.
 */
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

public abstract class AppDatabase extends SyncHost {
    /**
     * The steps chain one version at a time, so a database at version 3 needs MIGRATION_3_4
     * through MIGRATION_7_8, five steps, to reach version 8.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2, 10);
    public static final Migration MIGRATION_2_3 = new Migration(2, 3, 11);
    public static final Migration MIGRATION_3_4 = new Migration(3, 4, 12);
    public static final Migration MIGRATION_4_5 = new Migration(4, 5, 13);
    public static final Migration MIGRATION_5_6 = new Migration(5, 6, 14);
    public static final Migration MIGRATION_6_7 = new Migration(6, 7, 15);
    public static final Migration MIGRATION_7_8 = new Migration(7, 8, 16);

    /**
     * Each accessor is the single source for its DAO, and every alias below routes through one of
     * them.
     */
    public abstract SessionRepository sessionRepository();

    public abstract ConfigFetcher configFetcher();

    public abstract LeaseDao accountDao();

    public abstract ObjectDao objectDao();

    public abstract Coordinator coordinator();

    public abstract SyncRequestRunner syncRequestRunner();

    public abstract RecordDao recordDao();

    public abstract ScopeDao scopeDao();

    public abstract DatabaseAdapters databaseAdapters();

    public abstract SettingsDao settingsDao();

    public abstract ResolverHolder resolverHolder();

    /*
     * The names the sync code uses for the DAOs above, one table each: account, sync_object,
     * pending_operation, sync_conflict, sync_run, sync_lease, resource_failure, local_quarantine,
     * task_list_mapping, task_list_rename_conflict, task_list_sync_settings.
     */

    public final LeaseDao noteSourceDao() {
        // Both this and accountStateDao return what accountDao returns, so they share one
        // LeaseDao; the aliases are final, so a subclass can change them only by overriding
        // accountDao.
        return accountDao();
    }

    public final LeaseDao accountStateDao() {
        return accountDao();
    }

    /**
     * Seven aliases, from baselineDao to taskMappingDao, all return the one SyncRequestRunner, so
     * a change to syncRequestRunner changes every one of them.
     */
    public final SyncRequestRunner baselineDao() {
        return syncRequestRunner();
    }

    public final SyncRequestRunner syncObjectDao() {
        return syncRequestRunner();
    }

    public final SyncRequestRunner itemDao() {
        return syncRequestRunner();
    }

    public final SyncRequestRunner listDao() {
        return syncRequestRunner();
    }

    public final SyncRequestRunner taskDao() {
        return syncRequestRunner();
    }

    public final SyncRequestRunner remoteTaskDao() {
        return syncRequestRunner();
    }

    public final SyncRequestRunner taskMappingDao() {
        return syncRequestRunner();
    }

    /**
     * Three aliases share the one ResolverHolder.
     */
    public final ResolverHolder pendingOperationDao() {
        return resolverHolder();
    }

    public final ResolverHolder intentDao() {
        return resolverHolder();
    }

    public final ResolverHolder operationDao() {
        return resolverHolder();
    }

    /**
     * conflictDao and syncConflictDao return the same RecordDao.
     */
    public final RecordDao conflictDao() {
        return recordDao();
    }

    public final RecordDao syncConflictDao() {
        return recordDao();
    }

    /**
     * The only alias of databaseAdapters.
     */
    public final DatabaseAdapters syncRunDao() {
        return databaseAdapters();
    }

    /**
     * leaseDao and syncMarkerDao both return the Coordinator, not a LeaseDao; the LeaseDao is
     * reached through accountDao.
     */
    public final Coordinator leaseDao() {
        return coordinator();
    }

    public final Coordinator syncMarkerDao() {
        return coordinator();
    }

    /**
     * failureDao and syncStateDao share the one ObjectDao.
     */
    public final ObjectDao failureDao() {
        return objectDao();
    }

    public final ObjectDao syncStateDao() {
        return objectDao();
    }

    /**
     * exclusionDao and eventDao share the one ScopeDao.
     */
    public final ScopeDao exclusionDao() {
        return scopeDao();
    }

    public final ScopeDao eventDao() {
        return scopeDao();
    }

    /**
     * Three aliases share the one SessionRepository.
     */
    public final SessionRepository taskListMappingDao() {
        return sessionRepository();
    }

    public final SessionRepository taskListDao() {
        return sessionRepository();
    }

    public final SessionRepository taskEntryDao() {
        return sessionRepository();
    }

    /**
     * Four aliases, through pendingChangeDao, all return the one ConfigFetcher.
     */
    public final ConfigFetcher renameConflictDao() {
        return configFetcher();
    }

    public final ConfigFetcher taskListRenameDao() {
        return configFetcher();
    }

    public final ConfigFetcher taskConflictDao() {
        return configFetcher();
    }

    public final ConfigFetcher pendingChangeDao() {
        return configFetcher();
    }

    /**
     * Five aliases, through collectionStateDao, all return the one SettingsDao; that is the most
     * names on any accessor here.
     */
    public final SettingsDao taskListSettingDao() {
        return settingsDao();
    }

    public final SettingsDao taskListSettingsDao() {
        return settingsDao();
    }

    public final SettingsDao accountSettingsDao() {
        return settingsDao();
    }

    public final SettingsDao groupDao() {
        return settingsDao();
    }

    public final SettingsDao collectionStateDao() {
        return settingsDao();
    }
}
