/*
 * Turns DAO query objects into suspend functions and Flows run on Room's connections. Each data
 * function builds one query object from its arguments and a numeric kind, hands it to read, write
 * or observe, and casts the untyped result to the entity, list, nullable row or Int the caller
 * expects; a value of another type fails at that cast, or for Flows where the collector uses it.
 * read takes a read-only connection outside a transaction, write a writable one inside a
 * transaction, and observe re-runs its block whenever the named table changes. Many functions are
 * aliases of one query, and startRun, acquire and markBaselineVerified chain checks and writes.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.withTransaction
import androidx.sqlite.SQLiteConnection
import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.flow.Flow

// The DAO operations the sync code calls, as suspend functions (and Flows) over the query classes
// of each DAO, run on Room's connections.

private suspend fun read(db: RoomDatabase, block: (SQLiteConnection) -> Any?): Any? = performSuspending(db, true, false, block)

/**
 * A writable connection with inTransaction set, so the statements a block runs commit together or
 * roll back together if the block throws.
 */
private suspend fun write(db: RoomDatabase, block: (SQLiteConnection) -> Any?): Any? = performSuspending(db, false, true, block)

/**
 * Room's createFlow runs block once on collection and again after each change to table; the cast
 * to T is unchecked because T is erased, so a mismatched T fails only where a collected value is
 * used.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> observe(db: RoomDatabase, table: String, block: (SQLiteConnection) -> Any?): Flow<T> =
    createFlow(db, false, arrayOf(table)) { block(it) as T }

/**
 * Unlike read and write, these forwarders let the caller choose readOnly and inTransaction, and
 * return Any? uncast.
 */
object RoomCalls {
    suspend fun performSuspending(db: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?): Any? =
        androidx.room.util.performSuspending(db, readOnly, inTransaction, block)

    /**
     * Runs block on the calling thread and blocks it until Room hands back the result.
     */
    fun performBlocking(db: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?): Any? =
        androidx.room.util.performBlocking(db, readOnly, inTransaction, block)
}

/**
 * Same call as RoomCalls.performSuspending with the result cast to the caller's T unchecked, so a
 * wrong T surfaces only where the result is used.
 */
object DatabaseCalls {
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> performSuspending(db: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?): T =
        androidx.room.util.performSuspending(db, readOnly, inTransaction, block) as T
}

/**
 * Like observe but over several tables and without a cast: a change to any listed table re-runs
 * block and its raw result is emitted.
 */
object CoreUtil {
    /** Runs block again each time one of the tables changes. */
    fun observeTables(db: RoomDatabase, tables: Array<String>, block: (SQLiteConnection) -> Any?): Flow<Any?> =
        createFlow(db, false, tables, block)
}

// The database field under the names the sync code reads.
val SessionRepository.database: SyncHost get() = source
val ConfigFetcher.database: SyncHost get() = client
val Coordinator.database: SyncHost get() = host
val SyncRequestRunner.database: SyncHost get() = session
val ResolverHolder.database: SyncHost get() = source
/**
 * db repeats the database properties above; for each receiver both names return the same host
 * field.
 */
val SessionRepository.db: SyncHost get() = source
val ConfigFetcher.db: SyncHost get() = client
val Coordinator.db: SyncHost get() = host
val SyncRequestRunner.db: SyncHost get() = session
val ResolverHolder.db: SyncHost get() = source
val DatabaseAdapters.db: SyncHost get() = database
val LeaseDao.db: SyncHost get() = database
val RecordDao.db: SyncHost get() = database
val ObjectDao.db: SyncHost get() = database
val ScopeDao.db: SyncHost get() = database
val SettingsDao.db: SyncHost get() = database

// account
suspend fun LeaseDao.findById(id: String): AccountEntity? = read(database, SqlQueryTask(id, this, 0)) as AccountEntity?
suspend fun LeaseDao.find(id: String): AccountEntity? = findById(id)
/**
 * find, findByKey and findByOwner all run findById's query with the same id argument.
 */
suspend fun LeaseDao.findByKey(id: String): AccountEntity? = findById(id)
suspend fun LeaseDao.findByOwner(id: String): AccountEntity? = findById(id)
/**
 * Re-queries on collection and after each change to the account table, so a subscriber sees the
 * row change without polling.
 */
fun LeaseDao.observeState(id: String): Flow<AccountEntity?> = observe(database, "account", SqlQueryTask(id, this, 0))
suspend fun LeaseDao.deleteById(id: String): Int = write(database, SqlQueryTask(id, this, 1)) as Int
suspend fun LeaseDao.insert(account: AccountEntity) { write(database, ActionHandler(this, account, 1)) }
suspend fun LeaseDao.update(account: AccountEntity) { write(database, ActionHandler(this, account, 0)) }
/**
 * Goes through Room's upsert adapter inside write's transaction: it inserts the row, and on a
 * primary-key or unique conflict updates the existing row instead.
 */
suspend fun LeaseDao.upsert(account: AccountEntity) { write(database) { upsertAdapter.upsert(it, account) } }
/**
 * isNew alone chooses insert or update; the caller must know whether the row already exists, since
 * nothing here looks it up.
 */
suspend fun LeaseDao.save(account: AccountEntity, isNew: Boolean) = if (isNew) insert(account) else update(account)

// sync_object
suspend fun SyncRequestRunner.findById(id: String): SyncObjectEntity? = read(session, SqlQueryTask(id, this, 21)) as SyncObjectEntity?
suspend fun SyncRequestRunner.queryList(id: String): SyncObjectEntity? = findById(id)
/**
 * Looks up by the triple of account, change type and object key, the same triple
 * markBaselineVerified uses; the nullable cast lets a missing row come back as null.
 */
suspend fun SyncRequestRunner.find(accountId: String, type: ChangeType, objectKey: String): SyncObjectEntity? =
    read(session, DatabaseOperation(accountId, this, type, objectKey)) as SyncObjectEntity?
suspend fun SyncRequestRunner.queryItems(accountId: String, type: ChangeType, objectKey: String): SyncObjectEntity? = find(accountId, type, objectKey)
@Suppress("UNCHECKED_CAST")
suspend fun SyncRequestRunner.findByAccount(accountId: String): List<SyncObjectEntity> = read(session, SqlQueryTask(accountId, this, 23)) as List<SyncObjectEntity>
/**
 * Emits a fresh list each time sync_object changes, starting with the current counts when
 * collected.
 */
fun SyncRequestRunner.observeObjectCounts(accountId: String): Flow<List<SyncObjectCount>> = observe(session, "sync_object", SqlQueryTask(accountId, this, 19))
suspend fun SyncRequestRunner.deleteById(id: String): Int = write(session, SqlQueryTask(id, this, 22)) as Int
suspend fun SyncRequestRunner.deleteByAccount(accountId: String): Int = write(session, SqlQueryTask(accountId, this, 20)) as Int
/**
 * upsert and insert return nothing while update returns the Int its write reports; all three hand
 * the entity to PushTask with a different kind.
 */
suspend fun SyncRequestRunner.upsert(syncObject: SyncObjectEntity) { write(session, PushTask(this, syncObject, 0)) }
suspend fun SyncRequestRunner.insert(syncObject: SyncObjectEntity) { write(session, PushTask(this, syncObject, 2)) }
suspend fun SyncRequestRunner.update(syncObject: SyncObjectEntity): Int = write(session, PushTask(this, syncObject, 1)) as Int

// pending_operation
@Suppress("UNCHECKED_CAST")
suspend fun ResolverHolder.findByAccount(accountId: String): List<PendingOperation> = read(source, SqlQueryTask(accountId, this, 12)) as List<PendingOperation>
suspend fun ResolverHolder.findById(id: String): PendingOperation? = read(source, SqlQueryTask(id, this, 13)) as PendingOperation?
suspend fun ResolverHolder.insert(operation: PendingOperation) { write(source) { helper.insert(it, operation) } }
suspend fun ResolverHolder.delete(id: String): Int = write(source, SqlQueryTask(id, this, 11)) as Int
suspend fun ResolverHolder.deleteByAccount(accountId: String): Int = write(source, SqlQueryTask(accountId, this, 14)) as Int
suspend fun ResolverHolder.finishStage(id: String, stage: OperationStage): Int = write(source, TaskDispatcher(id, this, stage)) as Int
/**
 * The id, the expected stage from, the new stage to and the time at go to one update in write's
 * transaction; its Int result is returned unchanged.
 */
suspend fun ResolverHolder.advanceStage(id: String, from: OperationStage, to: OperationStage, at: Instant): Int =
    write(source, DatabaseUpdate(this, to, at, id, from)) as Int

// sync_conflict
suspend fun RecordDao.findById(id: String): ConflictEntity? = read(database, SqlQueryTask(id, this, 2)) as ConflictEntity?
suspend fun RecordDao.find(id: String): ConflictEntity? = findById(id)
@Suppress("UNCHECKED_CAST")
suspend fun RecordDao.findByOwner(accountId: String): List<ConflictEntity> = read(database, SqlQueryTask(accountId, this, 3)) as List<ConflictEntity>
fun RecordDao.observeConflicts(accountId: String): Flow<List<ConflictEntity>> = observe(database, "sync_conflict", SqlQueryTask(accountId, this, 4))
/**
 * Alias of observeConflicts: the same query over sync_conflict.
 */
fun RecordDao.observeSyncConflicts(accountId: String): Flow<List<ConflictEntity>> = observeConflicts(accountId)
suspend fun RecordDao.deleteByAccount(accountId: String): Int = write(database, SqlQueryTask(accountId, this, 5)) as Int
suspend fun RecordDao.markReplaced(id: String, now: Instant): Int = write(database, ResourceQuery(this, now, id)) as Int
suspend fun RecordDao.upsert(conflict: ConflictEntity) { write(database) { upsertAdapter.upsert(it, conflict) } }

// sync_run
@Suppress("UNCHECKED_CAST")
suspend fun DatabaseAdapters.findRunningRuns(accountId: String): List<SyncRun> = read(database, SqlQueryTask(accountId, this, 28)) as List<SyncRun>
suspend fun DatabaseAdapters.findById(id: String): SyncRun? = read(database, SqlQueryTask(id, this, 27)) as SyncRun?
fun DatabaseAdapters.observeLatestRun(accountId: String): Flow<SyncRun?> = observe(database, "sync_run", SqlQueryTask(accountId, this, 25))
/**
 * observeLatestRun and observePreviousRun share the sync_run table trigger and differ only in the
 * query kind they pass, so both re-emit on any sync_run change.
 */
fun DatabaseAdapters.observePreviousRun(accountId: String): Flow<SyncRun?> = observe(database, "sync_run", SqlQueryTask(accountId, this, 24))
suspend fun DatabaseAdapters.deleteExpiredEntries(accountId: String): Int = write(database, SqlQueryTask(accountId, this, 26)) as Int
suspend fun DatabaseAdapters.update(run: SyncRun): Int = write(database) { deleteAdapter.handle(it, run) } as Int

/** Records a new RUNNING run of the account, which must have none running. */
suspend fun DatabaseAdapters.startRun(accountId: String, trigger: SyncTrigger, now: Instant): SyncRun {
    // check throws IllegalStateException with this message when the account already has a RUNNING
    // run, before anything is written.
    check(findRunningRuns(accountId).isEmpty()) { "a sync run is already running" }
    // A new run starts RUNNING in phase INVENTORY at now with a random UUID id; the null slot, the
    // counters and the list start empty or zero.
    val run = SyncRun(UUID.randomUUID().toString(), accountId, trigger, SyncRunStatus.RUNNING, SyncPhase.INVENTORY, now, null,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, emptyList(), 0, 0)
    // Inserted through the insert adapter in write's transaction; the same object is returned, so
    // the caller holds what was stored.
    write(database) { insertAdapter.insert(it, run) }
    return run
}

// sync_lease
/** Takes the lease for owner until the given time: a new lease row, or the row of an expired or own lease. */
suspend fun Coordinator.acquire(owner: String, now: Instant, until: Instant): Int = host.withTransaction {
    // Inside one withTransaction both steps commit together. The TaskDispatcher step offers a
    // fresh lease row; any result other than -1L counts as inserted and yields 1. On -1L,
    // LeaseUpdate runs with owner, now and until and its Int result is returned as is, e.g. an
    // insert result of 1 yields 1, while -1L yields whatever count the update reports.
    if (write(host, TaskDispatcher(10, this, SyncLeaseEntity(owner, now, until))) as Long != -1L) 1
    else write(host, LeaseUpdate(owner, this, now, until)) as Int
}
/**
 * Returns the Int its write reports; claim forwards to it with the same owner.
 */
suspend fun Coordinator.release(owner: String): Int = write(host, SqlQueryTask(owner, this, 18)) as Int
suspend fun Coordinator.claim(owner: String): Int = release(owner)

// resource_failure
suspend fun ObjectDao.find(accountId: String, collectionUrl: String, remoteHref: String): ObjectRecord? =
    read(database, DatabaseOperation(accountId, collectionUrl, remoteHref, this)) as ObjectRecord?
suspend fun ObjectDao.delete(accountId: String, collectionUrl: String, remoteHref: String): Int =
    write(database, DatabaseOperation(accountId, collectionUrl, remoteHref)) as Int
suspend fun ObjectDao.deleteByAccount(accountId: String): Int = write(database, SqlQueryTask(accountId, this, 16)) as Int
suspend fun ObjectDao.deleteByCollection(accountId: String, collectionUrl: String): Int =
    write(database, TaskDispatcher(9, accountId, collectionUrl)) as Int
suspend fun ObjectDao.upsert(failure: ObjectRecord) { write(database) { upsertAdapter.upsert(it, failure) } }
/**
 * Unlike the other finders this one runs its own SQL on a read-only connection; use closes the
 * statement even if a column lookup throws, and no matching rows give an empty list.
 */
@Suppress("UNCHECKED_CAST")
suspend fun ObjectDao.findByAccount(accountId: String): List<ObjectRecord> = read(database) { connection ->
    connection.prepare("SELECT * FROM resource_failure WHERE accountId = ?").use { statement ->
        statement.bindText(1, accountId)
        // Each helper looks its column up by name on every call, so a missing column throws from
        // getColumnIndexOrThrow.
        fun text(name: String) = statement.getText(getColumnIndexOrThrow(statement, name))
        // Stored longs become Instants through CalendarWriter2.toInstant; checkNotNull throws
        // IllegalStateException if that yields null, so both time columns must hold convertible
        // values.
        fun instant(name: String) = checkNotNull(CalendarWriter2.toInstant(statement.getLong(getColumnIndexOrThrow(statement, name))))
        // remoteEtag is the one column read with a NULL check: its index is found once, and isNull
        // keeps a NULL as Kotlin null instead of reading text.
        val etag = getColumnIndexOrThrow(statement, "remoteEtag")
        buildList {
            // step moves to the next row and returns false after the last, so the loop adds one
            // record per row.
            while (statement.step()) {
                // Arguments follow ObjectRecord's parameter order; attemptCount is read as a Long
                // and narrowed with toInt, which keeps only the low 32 bits, e.g. 4294967297
                // becomes 1.
                add(ObjectRecord(text("accountId"), text("collectionUrl"), text("remoteHref"),
                    if (statement.isNull(etag)) null else statement.getText(etag), text("errorCategoryHash"),
                    statement.getLong(getColumnIndexOrThrow(statement, "attemptCount")).toInt(), instant("lastFailureAt"), instant("nextRetryAt")))
            }
        }
    }
} as List<ObjectRecord>

// local_quarantine
@Suppress("UNCHECKED_CAST")
suspend fun ScopeDao.findByAccount(accountId: String): List<LocalQuarantineEntity> = read(database, SqlQueryTask(accountId, this, 9)) as List<LocalQuarantineEntity>
suspend fun ScopeDao.deleteByAccount(accountId: String): Int = write(database, SqlQueryTask(accountId, this, 10)) as Int
suspend fun ScopeDao.insert(entry: LocalQuarantineEntity) { write(database) { insertAdapter.insert(it, entry) } }

// task_list_mapping
@Suppress("UNCHECKED_CAST")
suspend fun SessionRepository.findByAccount(accountId: String): List<TaskListMapping> = read(source, DatabaseQueryTask(accountId, this, 0)) as List<TaskListMapping>
/**
 * listByAccount, forAccount, findForOwner and fetchUser all return findByAccount's list for the
 * same account id.
 */
suspend fun SessionRepository.listByAccount(accountId: String): List<TaskListMapping> = findByAccount(accountId)
suspend fun SessionRepository.forAccount(accountId: String): List<TaskListMapping> = findByAccount(accountId)
suspend fun SessionRepository.findForOwner(accountId: String): List<TaskListMapping> = findByAccount(accountId)
suspend fun SessionRepository.fetchUser(accountId: String): List<TaskListMapping> = findByAccount(accountId)
suspend fun SessionRepository.findById(id: String): TaskListMapping? = read(source, DatabaseQueryTask(id, this, 2)) as TaskListMapping?
suspend fun SessionRepository.getMapping(id: String): TaskListMapping? = findById(id)
/**
 * syncSession writes the mapping through TaskDispatcher, upsert through the flow field's upsert
 * adapter, and update through a new RemoteFetcher built on each call; only update returns a count.
 */
suspend fun SessionRepository.syncSession(mapping: TaskListMapping) { write(source, TaskDispatcher(12, this, mapping)) }
suspend fun SessionRepository.upsert(mapping: TaskListMapping) { write(source) { flow.upsert(it, mapping) } }
suspend fun SessionRepository.update(mapping: TaskListMapping): Int = write(source) { RemoteFetcher(6, this).handle(it, mapping) } as Int

/** Task lists of the account that wait for a change to reach the provider or the server. */
fun SessionRepository.observePendingChangeCount(accountId: String): Flow<Int> = observe(source, "task_list_mapping") { connection ->
    connection.prepare("SELECT COUNT(*) FROM task_list_mapping WHERE accountId = ? AND state NOT IN (?, ?)").use {
        // Binding follows the placeholders: account id first, then the two excluded states by enum
        // name, so state is compared as text. Example: lists in ACTIVE or TOMBSTONED are left out,
        // and a list in any other state adds 1.
        it.bindText(1, accountId)
        it.bindText(2, TaskListState.ACTIVE.name)
        it.bindText(3, TaskListState.TOMBSTONED.name)
        // COUNT(*) yields exactly one row, so a single step reaches it and column 0 holds the
        // count, narrowed to Int.
        it.step()
        it.getLong(0).toInt()
    }
}

/** Unresolved rename conflicts of the account's task lists. */
fun SessionRepository.observeRenameConflictCount(accountId: String): Flow<Int> = observe(source, "task_list_rename_conflict") { connection ->
    connection.prepare("SELECT COUNT(*) FROM task_list_rename_conflict WHERE accountId = ? AND resolution IS NULL").use {
        // A conflict counts while its resolution is NULL; setting any resolution drops it from the
        // next emission, which follows each change to this table.
        it.bindText(1, accountId)
        it.step()
        it.getLong(0).toInt()
    }
}

// task_list_rename_conflict
@Suppress("UNCHECKED_CAST")
suspend fun ConfigFetcher.findByAccount(accountId: String): List<TaskListRenameConflictEntity> =
    read(client, DatabaseQueryTask(accountId, this, 7)) as List<TaskListRenameConflictEntity>
suspend fun ConfigFetcher.findById(id: String): TaskListRenameConflictEntity? = read(client, DatabaseQueryTask(id, this, 4)) as TaskListRenameConflictEntity?
suspend fun ConfigFetcher.getTaskListConflict(id: String): TaskListRenameConflictEntity? = findById(id)
/**
 * A single nullable result, looked up by the mapping's id rather than the conflict's own id.
 */
suspend fun ConfigFetcher.findByMapping(mappingId: String): TaskListRenameConflictEntity? =
    read(client, DatabaseQueryTask(mappingId, this, 5)) as TaskListRenameConflictEntity?
suspend fun ConfigFetcher.deleteByMapping(mappingId: String): Int = write(client, DatabaseQueryTask(mappingId, this, 8)) as Int
/**
 * Writes through the loader's upsert adapter, so it inserts a new conflict as well as replacing an
 * existing one.
 */
suspend fun ConfigFetcher.updateTaskListConflict(conflict: TaskListRenameConflictEntity) { write(client) { loader.upsert(it, conflict) } }
@Suppress("UNCHECKED_CAST")
fun ConfigFetcher.observeTaskListRenames(accountId: String): Flow<List<TaskListRenameConflictEntity>> =
    observe(client, "task_list_rename_conflict", DatabaseQueryTask(accountId, this, 3))

// task_list_sync_settings
suspend fun SettingsDao.find(accountId: String): TaskListSyncSettings? = read(database, DatabaseQueryTask(accountId, this, 9)) as TaskListSyncSettings?
suspend fun SettingsDao.findByAccount(accountId: String): TaskListSyncSettings? = find(accountId)
/**
 * get and queryGroup, like findByAccount, are find under other names: one settings row per account
 * id, or null.
 */
suspend fun SettingsDao.get(accountId: String): TaskListSyncSettings? = find(accountId)
suspend fun SettingsDao.queryGroup(accountId: String): TaskListSyncSettings? = find(accountId)
suspend fun SettingsDao.upsert(settings: TaskListSyncSettings) { write(database) { upsertAdapter.upsert(it, settings) } }

/**
 * Marks a conflict's verified baseline: if the baseline row still matches expected, it is rewritten
 * and the conflict resolved, inside the transaction its caller (SyncRepository.verifyBaselineMatch)
 * holds.
 */
suspend fun AppDatabase.markBaselineVerified(conflict: ConflictEntity, expected: SyncObjectEntity, actual: SyncObjectEntity, at: Instant) {
    // Re-reads the baseline row and compares it with expected by equals; if it differs, check
    // throws IllegalStateException before either write runs.
    check(baselineDao().find(conflict.accountId, conflict.type, conflict.objectKey) == expected) { "the baseline changed since it was read" }
    // Writes actual over the baseline with the same PushTask kind that SyncRequestRunner.update
    // uses.
    write(this, PushTask(baselineDao(), actual, 1))
    // The conflict is matched by account, type and object key rather than by its id, and stamped
    // with at.
    write(this, DatabaseUpdate(conflictDao(), at, conflict.accountId, conflict.type, conflict.objectKey))
}
