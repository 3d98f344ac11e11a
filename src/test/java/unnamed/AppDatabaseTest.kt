/*
 * Tests the app's Room database through the instance that AppComponents opens, with the file
 * deleted before each test so that each one starts empty. It covers round trips through several
 * DAOs, flow re-emission when a row changes, rollback of a failed transaction, and the conditional
 * updates behind leases and operation stages. It also checks that failure records are keyed by
 * account, collection and href. Counts returned by the DAOs are compared exactly, so they act as
 * row-count contracts.
 */
package unnamed

import androidx.room.withTransaction
import androidx.startup.InitializationProvider
import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private lateinit var database: AppDatabase
    /**
     * A fixed instant makes entities built twice compare equal after a round trip.
     */
    private val now = Instant.ofEpochMilli(1_700_000_000_000)
    /**
     * Two distinct 64-character values fill the hash fields.
     */
    private val hashA = "a".repeat(64)
    private val hashB = "b".repeat(64)

    @Before
    fun open() {
        // AppComponents' own database, opened fresh.
        val context = RuntimeEnvironment.getApplication()
        // Removing the file before opening guarantees a fresh schema and no rows left over from an
        // earlier test.
        context.deleteDatabase("supernote-caldav-state.db")
        // Registers the androidx.startup provider under the app's authority before AppComponents
        // is constructed.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "de.obbevan.supernotecaldav.androidx-startup")
        database = AppComponents(context).syncService.database
    }

    @After
    fun close() = database.close()

    /**
     * Building the expected value anew for each assertion checks that every field survives the
     * round trip.
     */
    private fun account(id: String) = AccountEntity(id, "https://dav.example/", "alice", "https://dav.example/alice/events/", null,
        "token-1", null, SyncPhase2.READY, AuthType.AUTHENTICATED, now, now, "Events", null)

    private fun conflict(id: String, objectKey: String) = ConflictEntity(id, "primary", ChangeType.EVENT, objectKey,
        ConflictReason.PREBOOTSTRAP_LOCAL_ONLY, null, null, hashA, hashB, "\"e1\"", listOf("summary", "dtstart"), now, null)

    @Test
    fun writesReadsObservesAndRollsBack() = runBlocking {
        val syncObject = SyncObjectEntity("o1", "primary", ChangeType.EVENT, "uid-1", ConflictPolicy.BIDIRECTIONAL,
            "https://dav.example/alice/events/", "https://dav.example/alice/events/uid-1.ics", "uid-1", "\"e1\"", "content://events/1", 1L,
            hashA, hashB, false, now, null)
        val operation = PendingOperation("p1", "primary", ChangeType.EVENT, "uid-1", ConflictPolicy.BIDIRECTIONAL,
            OperationType.LOCAL_TO_REMOTE_PUT, hashA, hashB, "\"e1\"", "https://dav.example/alice/events/uid-1.ics", null, null, 1L,
            OperationStage.INTENT_RECORDED, now, now, "uid-1", null)
        database.accountDao().upsert(account("primary"))
        database.baselineDao().upsert(syncObject)
        database.pendingOperationDao().insert(operation)
        database.conflictDao().upsert(conflict("c1", "uid-1"))

        assertEquals(account("primary"), database.accountDao().findById("primary"))
        // The row is written through baselineDao and read back through syncObjectDao, so both must
        // address the same data.
        assertEquals(syncObject, database.syncObjectDao().find("primary", ChangeType.EVENT, "uid-1"))
        assertEquals(listOf(operation), database.pendingOperationDao().findByAccount("primary"))
        assertEquals(conflict("c1", "uid-1"), database.conflictDao().findById("c1"))

        // The conflict list is emitted again when another conflict is written.
        val seen = Channel<List<ConflictEntity>>(Channel.UNLIMITED)
        // The unlimited channel never suspends the collector, so every emission is kept.
        val observer = launch(Dispatchers.Default) { database.syncConflictDao().observeConflicts("primary").collect { seen.send(it) } }
        // The first emission is the current list, before any further write.
        assertEquals(listOf("c1"), withTimeout(5000) { seen.receive() }.map { it.id })
        database.conflictDao().upsert(conflict("c2", "uid-2"))
        assertEquals(listOf("c1", "c2"), withTimeout(5000) { seen.receive() }.map { it.id })
        // runBlocking waits for its child coroutines, so the collector must be cancelled or the
        // test would never end.
        observer.cancel()

        // A throw inside a transaction undoes its writes.
        try {
            database.withTransaction {
                database.accountDao().deleteById("primary")
                error("abort")
            }
        } catch (expected: IllegalStateException) {
        }
        // The delete inside the aborted transaction is undone, so the account is still there.
        assertEquals(account("primary"), database.accountDao().findById("primary"))
    }

    @Test
    fun leaseIsTakenOnlyWhenFreeOwnOrExpired() = runBlocking {
        val lease = database.leaseDao()
        // acquire returns the number of rows changed, so 1 means the lease was taken, here from 0
        // s with expiry at 60 s.
        assertEquals(1, lease.acquire("a", now, now.plusSeconds(60)))
        // Another owner can't take a lease that has not expired; the holder can renew it.
        assertEquals(0, lease.acquire("b", now.plusSeconds(30), now.plusSeconds(90)))
        assertEquals(1, lease.acquire("a", now.plusSeconds(30), now.plusSeconds(90)))
        // At its expiry it passes to another owner.
        assertEquals(1, lease.acquire("b", now.plusSeconds(90), now.plusSeconds(150)))
        // Only the holder can release, so "a" releases nothing and "b" releases one row.
        assertEquals(0, lease.release("a"))
        assertEquals(1, lease.release("b"))
    }

    @Test
    fun stageAdvancesOnlyFromTheExpectedStageAndNotBackInTime() = runBlocking {
        val operation = PendingOperation("p1", "primary", ChangeType.TASK, "uid-1", ConflictPolicy.BIDIRECTIONAL,
            OperationType.LOCAL_TO_REMOTE_CREATE, hashA, hashB, null, "https://dav.example/alice/tasks/uid-1.ics", null, null, null,
            OperationStage.INTENT_RECORDED, now, now, null, null)
        val intents = database.intentDao()
        intents.insert(operation)
        // The update is rejected when its timestamp is earlier than the stored time, here 1 s
        // before now.
        assertEquals(0, intents.advanceStage("p1", OperationStage.INTENT_RECORDED, OperationStage.TARGET_MUTATED, now.minusSeconds(1)))
        assertEquals(1, intents.advanceStage("p1", OperationStage.INTENT_RECORDED, OperationStage.TARGET_MUTATED, now))
        // A repeat from INTENT_RECORDED fails because the stage has already moved on, which makes
        // the step a compare-and-set.
        assertEquals(0, intents.advanceStage("p1", OperationStage.INTENT_RECORDED, OperationStage.TARGET_MUTATED, now))
        assertEquals(OperationStage.TARGET_MUTATED, intents.findById("p1")!!.stage)
        // finishStage deletes the row only when it is at the given stage.
        assertEquals(0, intents.finishStage("p1", OperationStage.INTENT_RECORDED))
        assertEquals(1, intents.finishStage("p1", OperationStage.TARGET_MUTATED))
        assertNull(intents.findById("p1"))
    }

    @Test
    fun upsertRewritesTheRowOfTheSameResource() = runBlocking {
        val failures = database.failureDao()
        val href = "https://dav.example/alice/events/uid-1.ics"
        failures.upsert(ObjectRecord("primary", "https://dav.example/alice/events/", href, null, "A", 1, now, now.plusSeconds(30)))
        // Same account, collection and href as the first record, so this write replaces that row.
        failures.upsert(ObjectRecord("primary", "https://dav.example/alice/events/", href, "\"e2\"", "A|B", 2, now, now.plusSeconds(60)))
        // Only the collection differs, so this becomes a second row.
        failures.upsert(ObjectRecord("primary", "https://dav.example/alice/tasks/", href, null, "A", 1, now, now.plusSeconds(30)))
        val record = failures.find("primary", "https://dav.example/alice/events/", href)!!
        assertEquals(2, record.attemptCount)
        assertEquals("A|B", record.errorCategoryHash)
        assertEquals(1, failures.delete("primary", "https://dav.example/alice/tasks/", href))
        // Only the events row is left after the delete above, so 1 row is removed.
        assertEquals(1, failures.deleteByAccount("primary"))
    }
}
