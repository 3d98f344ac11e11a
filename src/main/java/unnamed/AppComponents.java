/*
 * Wires the app's object graph once from a Context. It first creates one Room database, a
 * credential store over private shared preferences with a KeystoreCipher, content-resolver
 * repositories and a Logger3, and shares them across the storage, provider, scheduling, conflict
 * and account-setup bundles. These feed SyncEngine2, whose note sync manager then seeds the
 * SyncCoordinator, and the UI bundle is assembled last. The order matters because later components
 * take earlier ones as constructor arguments.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;

import de.obbevan.supernotecaldav.state.AppDatabase;

import java.time.Clock;
import java.util.Objects;

public final class AppComponents {
    public final Context context;
    public final SyncEngine2 syncService;
    public final SyncCoordinator syncCoordinator;

    /**
     * Holds the UI-facing bundle: account setup, a second CalDavSyncEngine, the conflict manager
     * and the task-list resolver.
     */
    public final UiDependencies calendarRepository;
    public final CalendarEventRepository contactsSource;
    public final CalDavSyncHelper calendarStore;

    public AppComponents(Context context) {
        // Keeps the application context, so the long-lived graph holds no reference to whatever
        // shorter-lived context was passed in.
        this.context = context.getApplicationContext();

        AppDatabase database;
        Context applicationContext = this.context.getApplicationContext();
        androidx.room.RoomDatabase.Builder<AppDatabase> builder = androidx.room.Room.databaseBuilder(applicationContext, AppDatabase.class, "supernote-caldav-state.db");
        // Lists every single-step migration from schema 1 up to 8; Room chains them to upgrade an
        // older file, and with a step missing it finds no path and fails when opening.
        builder.addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3, AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_4_5,
                AppDatabase.MIGRATION_5_6, AppDatabase.MIGRATION_6_7, AppDatabase.MIGRATION_7_8);
        database = (AppDatabase)builder.build();

        CredentialStore store;
        KeystoreCipher keystore = new KeystoreCipher();
        // Mode 0 is Context.MODE_PRIVATE; requireNonNull turns an unexpected null from the
        // platform into an immediate NullPointerException here.
        store = new CredentialStore(
                Objects.requireNonNull(this.context.getApplicationContext()
                        .getSharedPreferences("encrypted_credentials_v1",0)),
                keystore,
                Objects.requireNonNull(this.context.getPackageName()));
        CalDavSyncHelper credentials = new CalDavSyncHelper(7, store);

        CalendarEventRepository contacts;
        ContentResolver contentResolver = this.context.getContentResolver();
        contacts = new CalendarEventRepository(Objects.requireNonNull(contentResolver));

        // The same CalendarEventRepository instance is shared with the provider and conflict dependencies
        // below.
        this.contactsSource = contacts;

        TaskRepository taskRepository = new TaskRepository(this.context.getContentResolver(), null, 14);

        ContentResolver contentResolver2 = this.context.getContentResolver();
        CalDavSyncEngine engine = new CalDavSyncEngine(Objects.requireNonNull(contentResolver2));

        Dispatcher dispatcher;
        dispatcher = new Dispatcher(1, this.context);

        this.calendarStore = new CalDavSyncHelper(this.context);
        Logger3 logger = new Logger3();

        StorageDependencies storage = new StorageDependencies(database, credentials, logger);
        // Each CodecHolder receives this while syncService, syncCoordinator and calendarRepository
        // are still unassigned, so it must not read them during construction.
        RuntimeLocalGateways providers = new RuntimeLocalGateways(contacts, taskRepository, new CodecHolder(this), dispatcher, engine);
        SchedulingDependencies scheduling = new SchedulingDependencies(new CodecHolder(this), this.calendarStore);
        SyncDependencies syncDependencies = new SyncDependencies(storage, providers, scheduling);
        this.syncService = new SyncEngine2(syncDependencies);

        Clock clock = Clock.systemUTC();
        clock.getClass();
        // CalDavSync is configured through public fields after construction; its journal is its
        // own SyncRepository over the shared database.
        CalDavSync sync = new CalDavSync(0);
        sync.target = database;
        sync.credentials = credentials;
        sync.calendarStore = this.calendarStore;
        sync.clock = clock;
        sync.journal = new SyncRepository(database, false);

        // syncService must already be assigned here, since the coordinator takes both it and its
        // note sync manager.
        NoteSyncManager noteSyncManager = this.syncService.getNoteSyncManager();
        this.syncCoordinator = new SyncCoordinator(this.syncService, noteSyncManager);

        CalDavSyncHelper setupHelper = new CalDavSyncHelper(1, this);
        AccountSetup accountSetup = new AccountSetup(database, credentials, logger, setupHelper, sync);
        CalDavSyncEngine engine2 = new CalDavSyncEngine(database, this.calendarStore, sync, 6);
        ManualSyncLambda callback = new ManualSyncLambda(this, null);
        CalDavSyncHelper contextHelper = new CalDavSyncHelper(11, this.context);
        Dependencies conflictDependencies = new Dependencies(database, credentials, logger, contacts, taskRepository, dispatcher, engine, callback, contextHelper);
        ConflictManager conflictManager = new ConflictManager(conflictDependencies);

        Clock clock2 = Clock.systemUTC();
        clock2.getClass();
        TaskListSyncResolver resolver = new TaskListSyncResolver();
        resolver.first = database;
        resolver.second = this.calendarStore;
        resolver.third = clock2;
        // The resolver gets another fresh SyncRepository, separate from sync.journal, though both
        // use the same database.
        resolver.fourth = new SyncRepository(database, false);

        this.calendarRepository = new UiDependencies(accountSetup, engine2, conflictManager, resolver);

    }

}
