/*
 * Makes the concrete database: each of the eleven DAO accessors reads its own LazyValue, which a
 * DaoProvider fills with the selector given in the constructor. Around that, it tells the database
 * layer that there are no automatic migrations, which DAO classes exist, which eleven tables an
 * invalidation tracker watches, and that SchemaOpenHelper opens the schema. Each DAO is built only
 * when its accessor is first called.
 */
package de.obbevan.supernotecaldav.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.Behavior;
import unnamed.ConfigFetcher;
import unnamed.Coordinator;
import unnamed.DatabaseAdapters;
import unnamed.DaoProvider;
import unnamed.LazyValue;
import unnamed.LeaseDao;
import unnamed.OpenHelper;
import unnamed.ObjectDao;
import unnamed.ReflectionHelper;
import unnamed.RecordDao;
import unnamed.ResolverHolder;
import unnamed.ScopeDao;
import unnamed.SchemaOpenHelper;
import unnamed.SessionRepository;
import unnamed.SettingsDao;
import unnamed.SyncRequestRunner;
import unnamed.SyncWorker2;

public final class AppDatabase_Impl extends AppDatabase {
    public final LazyValue leaseDaoLazy;
    public final LazyValue syncRequestRunnerLazy;
    public final LazyValue resolverHolderLazy;
    public final LazyValue recordDaoLazy;
    public final LazyValue databaseAdaptersLazy;
    public final LazyValue coordinatorLazy;
    public final LazyValue objectDaoLazy;
    public final LazyValue scopeDaoLazy;
    public final LazyValue sessionRepositoryLazy;
    public final LazyValue configFetcherLazy;
    public final LazyValue settingsDaoLazy;

    public AppDatabase_Impl() {
        // Selectors 0 to 10 each appear once, but not in field order: configFetcher takes 1 and
        // settingsDao takes 2 although they are set last, so find a field's number by reading it,
        // not by its position.
        this.leaseDaoLazy = new LazyValue(new DaoProvider(this, 0));
        this.syncRequestRunnerLazy = new LazyValue(new DaoProvider(this, 3));
        this.resolverHolderLazy = new LazyValue(new DaoProvider(this, 4));
        this.recordDaoLazy = new LazyValue(new DaoProvider(this, 5));
        this.databaseAdaptersLazy = new LazyValue(new DaoProvider(this, 6));
        this.coordinatorLazy = new LazyValue(new DaoProvider(this, 7));
        this.objectDaoLazy = new LazyValue(new DaoProvider(this, 8));
        this.scopeDaoLazy = new LazyValue(new DaoProvider(this, 9));
        this.sessionRepositoryLazy = new LazyValue(new DaoProvider(this, 10));
        this.configFetcherLazy = new LazyValue(new DaoProvider(this, 1));
        this.settingsDaoLazy = new LazyValue(new DaoProvider(this, 2));
    }

    @Override
    public final List createAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // No automatic migrations are produced, and every call returns a new empty list.
        return new ArrayList();
    }

    @Override
    public final SyncWorker2 createInvalidationTracker() {
        // Both maps start empty, and the tracker is given the eleven table names as arguments in
        // this order; each call builds a new tracker over the same names.
        return new SyncWorker2(this, new LinkedHashMap(), new LinkedHashMap(), "account", "sync_object", "pending_operation", "sync_conflict", "sync_run", "sync_lease", "resource_failure", "local_quarantine", "task_list_mapping", "task_list_rename_conflict", "task_list_sync_settings");
    }

    @Override
    public final OpenHelper createOpenHelper() {
        // The open helper receives this database so it can reach its state when the schema is
        // opened.
        return new SchemaOpenHelper(this);
    }

    @Override
    public final LinkedHashMap getDaoClassMap() {
        // The map is keyed by the Kotlin class of each DAO and keeps insertion order; all eleven
        // entries map to Behavior.DEFAULT, one for each LazyValue field above.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put(ReflectionHelper.createKotlinClass(LeaseDao.class), Behavior.DEFAULT);
        linkedHashMap.put(ReflectionHelper.createKotlinClass(SyncRequestRunner.class), Behavior.DEFAULT);
        linkedHashMap.put(ReflectionHelper.createKotlinClass(ResolverHolder.class), Behavior.DEFAULT);
        linkedHashMap.put(ReflectionHelper.createKotlinClass(RecordDao.class), Behavior.DEFAULT);
        linkedHashMap.put(ReflectionHelper.createKotlinClass(DatabaseAdapters.class), Behavior.DEFAULT);
        linkedHashMap.put(ReflectionHelper.createKotlinClass(Coordinator.class), Behavior.DEFAULT);
        linkedHashMap.put(ReflectionHelper.createKotlinClass(ObjectDao.class), Behavior.DEFAULT);
        linkedHashMap.put(ReflectionHelper.createKotlinClass(ScopeDao.class), Behavior.DEFAULT);
        linkedHashMap.put(ReflectionHelper.createKotlinClass(SessionRepository.class), Behavior.DEFAULT);
        linkedHashMap.put(ReflectionHelper.createKotlinClass(ConfigFetcher.class), Behavior.DEFAULT);
        linkedHashMap.put(ReflectionHelper.createKotlinClass(SettingsDao.class), Behavior.DEFAULT);
        return linkedHashMap;
    }

    @Override
    public final Set getAutoMigrationSpecs() {
        // Empty, matching the empty automatic migration list.
        return new LinkedHashSet();
    }

    @Override // de.obbevan.supernotecaldav.state.AppDatabase
    public final LeaseDao accountDao() {
        // getValue builds the DAO on first use; if the provider's selector yields another type,
        // this cast throws ClassCastException. The ten accessors below work the same way.
        return (LeaseDao) this.leaseDaoLazy.getValue();
    }

    @Override // de.obbevan.supernotecaldav.state.AppDatabase
    public final RecordDao recordDao() {
        return (RecordDao) this.recordDaoLazy.getValue();
    }

    @Override // de.obbevan.supernotecaldav.state.AppDatabase
    public final ObjectDao objectDao() {
        return (ObjectDao) this.objectDaoLazy.getValue();
    }

    @Override // de.obbevan.supernotecaldav.state.AppDatabase
    public final ScopeDao scopeDao() {
        return (ScopeDao) this.scopeDaoLazy.getValue();
    }

    @Override // de.obbevan.supernotecaldav.state.AppDatabase
    public final ResolverHolder resolverHolder() {
        return (ResolverHolder) this.resolverHolderLazy.getValue();
    }

    @Override // de.obbevan.supernotecaldav.state.AppDatabase
    public final SessionRepository sessionRepository() {
        return (SessionRepository) this.sessionRepositoryLazy.getValue();
    }

    @Override // de.obbevan.supernotecaldav.state.AppDatabase
    public final ConfigFetcher configFetcher() {
        return (ConfigFetcher) this.configFetcherLazy.getValue();
    }

    @Override // de.obbevan.supernotecaldav.state.AppDatabase
    public final DatabaseAdapters databaseAdapters() {
        return (DatabaseAdapters) this.databaseAdaptersLazy.getValue();
    }

    @Override // de.obbevan.supernotecaldav.state.AppDatabase
    public final SettingsDao settingsDao() {
        return (SettingsDao) this.settingsDaoLazy.getValue();
    }

    @Override // de.obbevan.supernotecaldav.state.AppDatabase
    public final SyncRequestRunner syncRequestRunner() {
        return (SyncRequestRunner) this.syncRequestRunnerLazy.getValue();
    }

    @Override // de.obbevan.supernotecaldav.state.AppDatabase
    public final Coordinator coordinator() {
        return (Coordinator) this.coordinatorLazy.getValue();
    }
}
