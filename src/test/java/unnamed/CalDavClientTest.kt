/*
 * Runs the app's CalDAV client against the local server: discovery, a conditional create, update
 * and delete cycle, a refused login, and XML parsing of an escaped reply. The test uses a plain
 * Application, so the app's own startup never runs. The signIn extension discovers with Basic
 * credentials that are closed as soon as discovery returns. The event test cleans up with a raw
 * DELETE even when a step fails.
 */
package unnamed

import android.app.Application
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's CalDAV client against the local radicale (bash scripts/radicale.sh start). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalDavClientTest {
    private val server = "https://localhost:5232/".toHttpUrl()

    /**
     * The password is passed as a CharArray, and use closes the credentials after discovery.
     */
    private suspend fun ApiClient.signIn(password: String) =
        BasicCredentials("alice", password.toCharArray()).use { discover(it, server) }

    private fun event(uid: String, summary: String) = ("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//h3 test//EN\r\n" +
        "BEGIN:VEVENT\r\nUID:$uid\r\nDTSTAMP:20260101T000000Z\r\nDTSTART:20260102T100000Z\r\n" +
        "DTEND:20260102T110000Z\r\nSUMMARY:$summary\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n").toByteArray()

    @Test
    fun discoversTheEventAndTheTaskCalendar() {
        ApiClient().use { client -> runBlocking {
            val discovery = client.signIn("secret")
            // Discovery resolves the user's home collection from the server root.
            assertEquals(server.resolve("/alice/"), discovery.homeUrl)
            val byHref = discovery.collections.associateBy { it.href.encodedPath }
            assertTrue(byHref.getValue("/alice/events/").components.contains(ComponentType.EVENT))
            assertTrue(byHref.getValue("/alice/tasks/").components.contains(ComponentType.TASK))
        } }
    }

    @Test
    fun createsFetchesChangesAndDeletesAnEvent() {
        // A random UID keeps the object apart from other runs and from other objects in the shared
        // events calendar.
        val uid = "h3-test-" + UUID.randomUUID()
        val url = server.resolve("/alice/events/$uid.ics")!!
        try {
            ApiClient().use { client -> runBlocking {
                client.signIn("secret")
                // The entity tag returned by this create is the precondition for the update below.
                val created = client.put(url, event(uid, "First"), CreateOnly.INSTANCE)
                client.loadRoot(url).use {
                    assertTrue(String(it.body).contains("SUMMARY:First"))
                    assertEquals(created.etag, it.etag)
                }
                // If-None-Match: * keeps a second create from overwriting it
                assertThrows(ConflictFailure::class.java) { runBlocking { client.put(url, event(uid, "Other"), CreateOnly.INSTANCE) } }
                // The update succeeds only while the server still holds the created version.
                val changed = client.put(url, event(uid, "Second"), MatchEtag(created.etag!!))
                client.loadRoot(url).use { assertTrue(String(it.body).contains("SUMMARY:Second")) }
                // Deleting needs the tag of the latest version, which is the one from the update.
                client.delete(url, changed.etag!!)
                // Once deleted, fetching the object is an error.
                assertThrows(RequestException::class.java) { runBlocking { client.loadRoot(url) } }
            } }
        } finally {
            // leaves the shared server clean when a step above failed
            val delete = Request.Builder().url(url).delete().header("Authorization", okhttp3.Credentials.basic("alice", "secret")).build()
            // The response is closed unread; a failed or unneeded delete does not fail the test.
            OkHttpClient().newCall(delete).execute().close()
        }
    }

    @Test
    fun aWrongPasswordIsAnAuthenticationFailure() {
        ApiClient().use { client ->
            assertThrows(AuthenticationException::class.java) { runBlocking { client.signIn("wrong") } }
        }
    }

    @Test
    fun escapedCharactersInAReplyAreReadAsText() {
        // The reply uses escaped entities in both the display name and the entity tag.
        val reply = """<?xml version="1.0" encoding="utf-8"?>
            <multistatus xmlns="DAV:"><response><href>/alice/work/</href><propstat><prop>
            <displayname>Work &amp; Home &lt;1&gt;</displayname><getetag>&quot;e1&quot;</getetag></prop>
            <status>HTTP/1.1 200 OK</status></propstat></response></multistatus>""".trimIndent()
        // A single response is expected, and its properties are read after the entities are
        // decoded.
        val properties = ProtocolUtils.parseFeed(reply.toByteArray()).responses.single().properties()
        assertEquals("Work & Home <1>", properties.displayName)
        assertEquals("\"e1\"", properties.etag)
    }
}
