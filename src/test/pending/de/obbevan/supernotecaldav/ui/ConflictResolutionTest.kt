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
import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standins.AndroidKeyStoreStandIn
import standins.CalendarProviderStandIn
import standins.TaskProviderStandIn
import unnamed.AccountEntity
import unnamed.AppComponents
import unnamed.AuthType
import unnamed.CalDavSyncHelper
import unnamed.ChangeType
import unnamed.ConflictEntity
import unnamed.ConflictReason
import unnamed.CredentialStore
import unnamed.KeystoreCipher
import unnamed.ReadyState
import unnamed.SyncPhase2
import unnamed.SyncTrigger
import unnamed.findByOwner
import unnamed.upsert

/**
 * Issue 12 against the local radicale (bash scripts/radicale.sh start): a conflict from a real
 * sync, opened from the settings menu and resolved; and a conflict resolved meanwhile.
 */
@RunWith(RobolectricTestRunner::class)
class ConflictResolutionTest {
    private val uid = "s6-conflict-${UUID.randomUUID()}"
    private val href = "https://localhost:5232/alice/events/$uid.ics"
    private val http = OkHttpClient()
    private val events = Uri.parse("content://${CalendarProviderStandIn.AUTHORITY}/events_table")
    private lateinit var app: CalDavSyncApplication
    private lateinit var database: AppDatabase

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        Robolectric.setupContentProvider(TaskProviderStandIn::class.java, TaskProviderStandIn.AUTHORITY)
        Robolectric.setupContentProvider(CalendarProviderStandIn::class.java, CalendarProviderStandIn.AUTHORITY)
        app = RuntimeEnvironment.getApplication() as CalDavSyncApplication
        app.getSharedPreferences("beta-acknowledgement", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).commit()
        database = (app.appDatabase.value as AppComponents).calendarRepository.statusController.store as AppDatabase
        val now = Instant.now()
        runBlocking {
            database.accountDao().upsert(AccountEntity("primary", "https://localhost:5232/", "alice",
                "https://localhost:5232/alice/events/", "https://localhost:5232/alice/tasks/", null, null,
                SyncPhase2.NOT_STARTED, AuthType.AUTHENTICATED, now, now, "events", "tasks"))
        }
        val prefs = app.getSharedPreferences("encrypted_credentials_v1", 0)
        CalDavSyncHelper(7, CredentialStore(prefs, KeystoreCipher(), app.packageName)).storePassword("primary", "secret".toCharArray())
    }

    @After
    fun cleanUp() {
        http.newCall(request().delete().build()).execute().close()
    }

    private fun request() = Request.Builder().url(href).header("Authorization", Credentials.basic("alice", "secret"))

    private fun putRemote(summary: String) {
        val ics = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//s6//test//EN\r\nBEGIN:VEVENT\r\nUID:$uid\r\n" +
            "DTSTAMP:20260101T000000Z\r\nDTSTART:20261220T100000Z\r\nDTEND:20261220T110000Z\r\n" +
            "SUMMARY:$summary\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n"
        http.newCall(request().put(ics.toRequestBody("text/calendar".toMediaType())).build()).execute().use {
            assertTrue(it.isSuccessful)
        }
    }

    private fun remoteBody(): String = http.newCall(request().get().build()).execute().use { it.body!!.string() }

    private fun localTitle(): String = app.contentResolver.query(events, arrayOf("title"), "title LIKE ?", arrayOf("Dentist%"), null)!!
        .use { it.moveToFirst(); it.getString(0) }

    private fun sync() = runBlocking { (app.appDatabase.value as AppComponents).syncCoordinator.sync(SyncTrigger.MANUAL) }

    private fun settle(until: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun keepRemoteFromTheMenuResolvesBothSides() {
        putRemote("Dentist")
        sync()
        // the same event changes on the tablet and on the server
        app.contentResolver.update(events, ContentValues().apply {
            put("title", "Dentist (tablet)")
            put("lastModifiedTime", System.currentTimeMillis())
        }, "title=?", arrayOf("Dentist"))
        putRemote("Dentist (server)")
        sync()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { main.uiState is ReadyState }
        main.findViewById<View>(R.id.overflow_button).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        val screen = Robolectric.buildActivity(ConflictActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<LinearLayout>(R.id.conflict_list)
        settle { list.childCount == 1 }
        list.getChildAt(0).performClick()
        settle { screen.conflict != null }
        assertEquals(screen.getString(R.string.conflict_field_summary), screen.localTimeView.text.toString())
        assertEquals("Dentist (tablet)", screen.localValueView.text.toString())
        assertEquals("Dentist (server)", screen.remoteValueView.text.toString())

        screen.keepRemoteButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { screen.conflict == null }
        sync()

        assertEquals("Dentist (server)", localTitle())
        assertTrue(remoteBody().contains("SUMMARY:Dentist (server)"))
        assertTrue(runBlocking { database.conflictDao().findByOwner("primary") }.all { it.resolvedAt != null })
        settle { list.childCount == 0 }
    }

    @Test
    fun conflictResolvedMeanwhileShowsNotFound() {
        val now = Instant.now()
        val id = "s6-resolved-${UUID.randomUUID()}"
        runBlocking {
            database.conflictDao().upsert(ConflictEntity(id, "primary", ChangeType.EVENT, uid, ConflictReason.BOTH_CHANGED,
                null, null, null, null, null, listOf("summary"), now, now))
        }
        val screen = Robolectric.buildActivity(ConflictActivity::class.java).setup().get()
        screen.showError(id)
        settle { screen.messageView.text.toString() == screen.getString(R.string.conflict_not_found) }
        assertEquals(screen.getString(R.string.conflict_not_found), screen.messageView.text.toString())
        assertEquals(View.GONE, screen.contentLayout.visibility)
    }
}
