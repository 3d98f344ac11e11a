/*
 * Drives one conflict through a full round trip: a real sync on each side creates it, the UI
 * resolves it, and a later sync settles it. Each test instance gets its own event and task
 * calendars on the shared local server, named from a random tag, and tearDown deletes them. The
 * helper dav sends raw authenticated HTTP and does not use the app's own client, and putRemote
 * uses it to write the server copy. The helper sync runs the app's coordinator, and settle pumps
 * the main looper until the UI catches up. The order is baseline sync, a local edit plus a remote
 * edit, a second sync, then the UI and a final sync.
 */
package de.obbevan.supernotecaldav.ui

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import de.obbevan.supernotecaldav.CalDavSyncApplication
import de.obbevan.supernotecaldav.R
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standins.CalendarProviderStandIn
import unnamed.AccountEntity
import unnamed.AppComponents
import unnamed.AuthType
import unnamed.LocalServer
import unnamed.ReadyState
import unnamed.SyncPhase2
import unnamed.SyncTrigger
import unnamed.findByOwner

/**
 * Against the local radicale, on calendars of its own: a conflict from a real sync,
 * opened from the settings menu and resolved by keeping the remote side; then the resolved
 * conflict opened again shows the not-found text.
 */
@RunWith(RobolectricTestRunner::class)
class ConflictResolutionTest {
    /**
     * A random prefix keeps the calendars, the event UID and its href apart from those of other
     * runs on the same server.
     */
    private val tag = "hb-" + UUID.randomUUID()
    /**
     * This is a prefix and not a folder, because "events/" and "tasks/" are appended to it, as in
     * .../alice/hb-<uuid>-events/.
     */
    private val collection = "https://localhost:5232/alice/$tag-"
    /**
     * The file name repeats the tag, which putRemote also uses as the event's UID.
     */
    private val href = "${collection}events/$tag.ics"
    private val http = OkHttpClient()
    private val events = Uri.parse("content://${CalendarProviderStandIn.AUTHORITY}/events_table")
    private val app = RuntimeEnvironment.getApplication() as CalDavSyncApplication
    /**
     * This is a getter, so the cast runs again on every access.
     */
    private val components get() = app.appDatabase.value as AppComponents

    /**
     * Authenticates as alice/secret and sends a body only when one is given. It returns the
     * response body as text and closes the response through use.
     */
    private fun dav(method: String, url: String, body: String? = null, type: String = "application/xml") = http.newCall(
        Request.Builder().url(url).header("Authorization", Credentials.basic("alice", "secret"))
            .method(method, body?.toRequestBody(type.toMediaType())).build()
    ).execute().use { it.body!!.string() }

    /**
     * Writes without any precondition header, so a second call with the same UID and href replaces
     * the server copy; only SUMMARY changes between calls.
     */
    private fun putRemote(summary: String) = dav("PUT", href, "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//hB test//EN\r\n" +
        "BEGIN:VEVENT\r\nUID:$tag\r\nDTSTAMP:20260101T000000Z\r\nDTSTART:20271220T100000Z\r\nDTEND:20271220T110000Z\r\n" +
        "SUMMARY:$summary\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n", "text/calendar")

    /**
     * Matches by prefix so that "Dentist", "Dentist (tablet)" and "Dentist (server)" are all
     * found, and returns the first row's title.
     */
    private fun localTitle() = app.contentResolver.query(events, arrayOf("title"), "title LIKE ?", arrayOf("Dentist%"), null)!!
        .use { it.moveToFirst(); it.getString(0) }

    /**
     * Blocks the test thread until the coordinator's manual sync returns.
     */
    private fun sync() = runBlocking(Dispatchers.IO) { components.syncCoordinator.sync(SyncTrigger.MANUAL) }

    /**
     * Tries at most 100 rounds of about 50 ms, so about 5 s. It returns quietly on timeout, and
     * the assertions after the call then catch it.
     */
    private fun settle(until: () -> Boolean) {
        for (i in 0 until 100) {
            // Runs the tasks posted to the main thread, so UI updates from background work are
            // applied.
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(50)
        }
    }

    @Before
    fun setUp() {
        LocalServer.standIns()
        // The account below points its event calendar and its task calendar at these two
        // collections.
        LocalServer.mkcalendar("${collection}events/", "VEVENT")
        LocalServer.mkcalendar("${collection}tasks/", "VTODO")
        // Marks the notice as accepted before any activity starts, so MainActivity skips its
        // first-run dialog.
        app.getSharedPreferences("beta-acknowledgement", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).commit()
        val now = Instant.now()
        LocalServer.signIn(app, components.syncService.database, AccountEntity("primary", "https://localhost:5232/", "alice",
            "${collection}events/", "${collection}tasks/", null, null, SyncPhase2.NOT_STARTED, AuthType.AUTHENTICATED,
            now, now, "$tag events", "$tag tasks"))
    }

    @After
    fun tearDown() {
        dav("DELETE", "${collection}events/")
        dav("DELETE", "${collection}tasks/")
    }

    @Test
    fun keepRemoteFromTheMenuResolvesBothSides() {
        // The first sync establishes a baseline: the event arrives locally as "Dentist".
        putRemote("Dentist")
        sync()
        // the same event changes on the tablet and on the server
        app.contentResolver.update(events, ContentValues().apply {
            put("title", "Dentist (tablet)"); put("lastModifiedTime", 1_800_000_100_000L)
        }, "title=?", arrayOf("Dentist"))
        putRemote("Dentist (server)")
        // Both sides now differ from the baseline, so this sync records a conflict and not a plain
        // update.
        sync()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The overflow menu opens only once the dashboard has an account, so the test waits for
        // ReadyState first.
        settle { main.uiState is ReadyState }
        main.findViewById<View>(R.id.overflow_button).performClick()
        // Menu item 0 starts the conflict screen, and its intent is passed on to build
        // ConflictActivity.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        val screen = Robolectric.buildActivity(ConflictActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<LinearLayout>(R.id.conflict_list)
        // Exactly one row is expected: the single conflict on the summary.
        settle { list.childCount == 1 }
        list.getChildAt(0).performClick()
        settle { screen.conflict != null }
        assertEquals(screen.getString(R.string.conflict_field_summary), screen.localTimeView.text.toString())
        assertEquals("Dentist (tablet)", screen.localValueView.text.toString())
        assertEquals("Dentist (server)", screen.remoteValueView.text.toString())

        // The id is kept so the resolved conflict can be reopened at the end.
        val id = screen.conflict!!.id
        screen.keepRemoteButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { screen.conflict == null }
        // Resolution alone is not checked here; this sync applies the choice to both sides.
        sync()

        assertEquals("Dentist (server)", localTitle())
        assertTrue(dav("GET", href).contains("SUMMARY:Dentist (server)"))
        // No conflict of the "primary" account may remain with resolvedAt still null.
        assertTrue(runBlocking(Dispatchers.IO) { components.syncService.database.conflictDao().findByOwner("primary") }.none { it.resolvedAt == null })
        settle { list.childCount == 0 }
        assertEquals(0, list.childCount)

        // the resolved conflict, opened again, is not found
        screen.showConflict(id)
        settle { screen.messageView.text.toString() == screen.getString(R.string.conflict_not_found) }
        assertEquals(screen.getString(R.string.conflict_not_found), screen.messageView.text.toString())
        assertNull(screen.conflict)
    }
}
