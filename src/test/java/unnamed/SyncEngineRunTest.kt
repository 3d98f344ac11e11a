/*
 * Runs the app's sync coordinator against the local radicale server on two fresh collections and
 * walks one account through six runs in order: bootstrap, a two-way exchange, an idle run,
 * deletions both ways, a conflicting edit and a wrong password. Each step depends on the state the
 * previous one left on the server, in the tablet providers and in the app database. The
 * collections get a random name per test and are deleted afterwards.
 */
package unnamed

import android.content.ContentValues
import android.net.Uri
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials as HttpCredentials
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standins.CalendarProviderStandIn
import standins.TaskProviderStandIn

/**
 * SyncCoordinator.sync through the app graph against the local radicale, on two
 * calendars of its own (made and removed here): a two-way run, a run that changes nothing, a
 * conflict when both sides change an event, and a wrong password.
 */
@RunWith(RobolectricTestRunner::class)
class SyncEngineRunTest {
    private val server = "https://localhost:5232"
    /**
     * The random UUID keeps the collection names of each run apart from those of earlier or
     * parallel runs on the same server.
     */
    private val tag = "s1-" + UUID.randomUUID()
    private val events = "$server/alice/$tag-events/"
    private val tasks = "$server/alice/$tag-tasks/"
    private val http = OkHttpClient()

    /**
     * iCalendar lines end in CRLF, so every line here, the body's included, is joined with \r\n.
     */
    private fun ical(body: String) = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//s1 test//EN\r\n$body\r\nEND:VCALENDAR\r\n"

    /**
     * The resource name is the UID plus .ics, so a second PUT with the same uid replaces the item,
     * as steps 2 and 5 do.
     */
    private fun putEvent(uid: String, summary: String) = LocalServer.dav(
        "PUT", "$events$uid.ics",
        ical("BEGIN:VEVENT\r\nUID:$uid\r\nDTSTAMP:20260101T000000Z\r\nDTSTART:20270102T100000Z\r\nDTEND:20270102T110000Z\r\nSUMMARY:$summary\r\nEND:VEVENT"),
        "text/calendar",
    )

    private fun putTask(uid: String, summary: String) = LocalServer.dav(
        "PUT", "$tasks$uid.ics",
        ical("BEGIN:VTODO\r\nUID:$uid\r\nDTSTAMP:20260101T000000Z\r\nSUMMARY:$summary\r\nSTATUS:NEEDS-ACTION\r\nEND:VTODO"),
        "text/calendar",
    )

    /**
     * Reads the raw resource with basic credentials, bypassing the app, so the assertions see what
     * the server really stores.
     */
    private fun remoteBody(url: String): String =
        http.newCall(Request.Builder().url(url).header("Authorization", HttpCredentials.basic("alice", "secret")).build())
            .execute().use { it.body!!.string() }

    private val eventsUri = Uri.parse("content://${CalendarProviderStandIn.AUTHORITY}/events_table")
    private val tasksUri = Uri.parse("content://${TaskProviderStandIn.AUTHORITY}/tasks_table")

    @Before
    fun setUp() {
        LocalServer.standIns()
        // Asserting 201 stops the test at once if a collection could not be created, rather than
        // syncing against a missing one.
        assertEquals(201, LocalServer.mkcalendar(events, "VEVENT"))
        assertEquals(201, LocalServer.mkcalendar(tasks, "VTODO"))
    }

    @After
    fun tearDown() {
        // Status codes are not checked here, so cleanup does not fail when a collection is already
        // gone.
        LocalServer.dav("DELETE", events)
        LocalServer.dav("DELETE", tasks)
    }

    @Test
    fun syncsBothWaysThenNothingThenAConflictThenAsksForThePassword() = runBlocking<kotlin.Unit>(Dispatchers.IO) {
        val context = RuntimeEnvironment.getApplication()
        val app = AppComponents(context)
        val database = app.syncService.database
        val now = Instant.now()
        // The returned vault is kept for step 6, where it replaces the stored password.
        val vault = LocalServer.signIn(
            context, database,
            AccountEntity(
                "primary", "$server/", "alice", events, tasks, null, null, SyncPhase2.NOT_STARTED,
                AuthType.AUTHENTICATED, now, now, "$tag events", "$tag tasks",
            ),
        )
        // The remote items are written before the first sync, so the bootstrap has something to
        // bring down.
        putEvent("$tag-e1", "Remote event")
        putTask("$tag-t1", "Remote task")

        // 1: bootstrap: both remote items reach the tablet, the account is READY, the run is recorded
        assertEquals(SyncSucceeded, app.syncCoordinator.sync(SyncTrigger.MANUAL))
        assertEquals(SyncPhase2.READY, database.accountDao().findById("primary")!!.bootstrapStatus)
        val resolver = context.contentResolver
        resolver.query(eventsUri, null, "title=?", arrayOf("Remote event"), null)!!.use { assertEquals(1, it.count) }
        resolver.query(tasksUri, null, "title=?", arrayOf("Remote task"), null)!!.use { assertEquals(1, it.count) }

        // 2: two ways: a tablet event goes up, a changed remote task comes down
        resolver.insert(eventsUri, ContentValues().apply {
            put("calendarId", "mailbox-caldav"); put("eventId", "$tag-e2"); put("tag", "$tag-e2"); put("state", 1)
            put("readOnly", 0); put("isAllDay", 0); put("isSelf", 1); put("title", "Tablet event"); put("content", "")
            // 1_800_000_000_000 ms is 2027-01-15 08:00 UTC, which matches startDate, and the end
            // is 3_600_000 ms, one hour, later.
            put("startTime", 1_800_000_000_000L); put("endTime", 1_800_003_600_000L); put("lastModifiedTime", 1_800_000_000_000L)
            put("startDate", "2027-01-15"); put("endDate", "2027-01-15")
            put("status", "confirmed")
        })
        putTask("$tag-t1", "Changed remote task")
        assertEquals(SyncSucceeded, app.syncCoordinator.sync(SyncTrigger.MANUAL))
        resolver.query(tasksUri, null, "title=?", arrayOf("Changed remote task"), null)!!.use { assertEquals(1, it.count) }
        // The server file name of a tablet event is sncd- plus the lowercase hex SHA-256 of its
        // eventId; "%02x" pads each of the 32 bytes to two digits, giving 64 characters.
        val name = java.security.MessageDigest.getInstance("SHA-256").digest("$tag-e2".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertTrue(remoteBody("${events}sncd-$name.ics").contains("SUMMARY:Tablet event"))

        // 3: nothing changed: nothing applied
        assertEquals(SyncSucceeded, app.syncCoordinator.sync(SyncTrigger.MANUAL))
        // first() takes the flow's current value, the run just finished; processed 0 shows this
        // third run applied nothing.
        val last = checkNotNull(database.syncRunDao().observeLatestRun("primary").first())
        assertEquals(SyncRunStatus.SUCCEEDED, last.status)
        assertEquals(0, last.processed)

        // 4: deletions follow: a task deleted on the server leaves the tablet, an event deleted on the tablet leaves the server
        LocalServer.dav("DELETE", "$tasks$tag-t1.ics")
        resolver.delete(eventsUri, "title=?", arrayOf("Tablet event"))
        assertEquals(SyncSucceeded, app.syncCoordinator.sync(SyncTrigger.MANUAL))
        // The query filters on deleted=0, so a row that remains only marked deleted still counts
        // as gone.
        resolver.query(tasksUri, null, "title=? AND deleted=0", arrayOf("Changed remote task"), null)!!.use { assertEquals(0, it.count) }
        assertEquals(404, LocalServer.dav("GET", "${events}sncd-$name.ics"))

        // 5: both sides change the first event: a conflict is stored and neither side is overwritten
        putEvent("$tag-e1", "Remote edit")
        val values = ContentValues().apply { put("title", "Tablet edit"); put("lastModifiedTime", 1_800_000_100_000L) }
        // The title match finds the row the bootstrap created from $tag-e1, which the server also
        // changed just above.
        resolver.update(eventsUri, values, "title=?", arrayOf("Remote event"))
        // The result is not asserted; the step is judged only by the stored conflict and the
        // server copy.
        app.syncCoordinator.sync(SyncTrigger.MANUAL)
        val conflicts = database.conflictDao().findByOwner("primary").filter { it.resolvedAt == null }
        // Comparing whole lists requires exactly one unresolved conflict, and it must have reason
        // BOTH_CHANGED.
        assertEquals(listOf(ConflictReason.BOTH_CHANGED), conflicts.map { it.reason })
        assertTrue(remoteBody("$events$tag-e1.ics").contains("SUMMARY:Remote edit"))

        // 6: a wrong password: the account asks for authentication
        vault.storePassword("primary", "wrong".toCharArray())
        assertTrue(app.syncCoordinator.sync(SyncTrigger.MANUAL) is AuthenticationRequired)
        assertEquals(AuthType.REAUTHENTICATION_REQUIRED, database.accountDao().findById("primary")!!.authenticationStatus)
    }
}
