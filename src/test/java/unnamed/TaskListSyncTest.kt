package unnamed

import android.content.ContentValues
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials as HttpCredentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Additional task lists against the local radicale. The setting is turned on through the
 * app's TaskListSyncResolver (as the menu does); a sync gives a second tablet list its own
 * collection (its task goes up and stays on both sides through the next sync), a rename on the server
 * comes back to the tablet, and a sync with the setting off again succeeds.
 */
@RunWith(RobolectricTestRunner::class)
class TaskListSyncTest {
    private val server = "https://localhost:5232"
    private val tag = "s3-" + UUID.randomUUID()
    private val events = "$server/alice/$tag-events/"
    private val tasks = "$server/alice/$tag-tasks/"
    private val http = OkHttpClient()

    private fun dav(method: String, url: String, body: String? = null, depth: String? = null): Pair<Int, String> =
        http.newCall(
            Request.Builder().url(url).header("Authorization", HttpCredentials.basic("alice", "secret"))
                .apply { if (depth != null) header("Depth", depth) }
                .method(method, body?.toRequestBody("application/xml".toMediaType())).build()
        ).execute().use { it.code to it.body!!.string() }

    /** Href of the collection under /alice/ whose display name is [name], or null. */
    private fun collectionNamed(name: String): String? {
        val body = dav(
            "PROPFIND", "$server/alice/",
            "<?xml version=\"1.0\"?><D:propfind xmlns:D=\"DAV:\"><D:prop><D:displayname/></D:prop></D:propfind>", "1",
        ).second
        return Regex("<(?:\\w+:)?response>.*?</(?:\\w+:)?response>", RegexOption.DOT_MATCHES_ALL).findAll(body)
            .map { it.value }
            .firstOrNull { it.contains(">$name<") }
            ?.let { Regex("<(?:\\w+:)?href>([^<]*)</").find(it)!!.groupValues[1] }
    }

    private fun tabletTitle(listId: String): String? =
        RuntimeEnvironment.getApplication().contentResolver
            .query(TaskProviderUris.TASK_GROUPS_URI, arrayOf("title"), "taskListId=? AND deleted=0", arrayOf(listId), null)!!
            .use { if (it.moveToFirst()) it.getString(0) else null }

    @Before
    fun setUp() {
        LocalServer.standIns()
        assertEquals(201, LocalServer.mkcalendar(events, "VEVENT"))
        assertEquals(201, LocalServer.mkcalendar(tasks, "VTODO"))
    }

    @After
    fun tearDown() {
        dav("DELETE", events)
        dav("DELETE", tasks)
        listOf("$tag Second", "$tag Renamed").forEach { name -> collectionNamed(name)?.let { dav("DELETE", "$server$it") } }
    }

    @Test
    fun secondListGoesUpAndServerRenameComesBack() = runBlocking<kotlin.Unit>(Dispatchers.IO) {
        val context = RuntimeEnvironment.getApplication()
        val app = AppComponents(context)
        val now = Instant.now()
        LocalServer.signIn(
            context, app.syncService.database,
            AccountEntity(
                "primary", "$server/", "alice", events, tasks, null, null, SyncPhase2.NOT_STARTED,
                AuthType.AUTHENTICATED, now, now, "$tag events", "$tag tasks",
            ),
        )
        assertEquals(SyncSucceeded, app.syncCoordinator.sync(SyncTrigger.MANUAL))

        // the setting on, a second list on the tablet, a sync: the list has a collection of its own
        assertEquals(MutationResult.Success, app.calendarRepository.taskListSyncController.runSettingMutation(true))
        val listId = "$tag-list"
        context.contentResolver.insert(TaskProviderUris.TASK_GROUPS_URI, ContentValues().apply {
            put("taskListId", listId); put("userId", "tablet"); put("title", "$tag Second"); put("deleted", 0)
            put("hasSync", 0); put("lastModified", now.toEpochMilli()); put("createTime", now.toEpochMilli())
        })
        context.contentResolver.insert(TaskProviderUris.TASKS_URI, ContentValues().apply {
            put("taskId", "$tag-t2"); put("taskListId", listId); put("title", "Apples"); put("deleted", 0)
            put("status", "needsAction"); put("lastModified", now.toEpochMilli())
        })
        assertEquals(SyncSucceeded, app.syncCoordinator.sync(SyncTrigger.MANUAL))
        val href = checkNotNull(collectionNamed("$tag Second")) { "no collection for the second list" }

        // nothing changed: the next sync succeeds and the list's task stays on both sides
        assertEquals(SyncSucceeded, app.syncCoordinator.sync(SyncTrigger.MANUAL))
        assertEquals(200, dav("GET", "$server$href$tag-t2.ics").first)
        assertEquals(1, context.contentResolver.query(TaskProviderUris.TASKS_URI, null, "title=? AND deleted=0", arrayOf("Apples"), null)!!.use { it.count })

        // renamed on the server: renamed on the tablet
        assertEquals(207, dav(
            "PROPPATCH", "$server$href",
            "<?xml version=\"1.0\"?><D:propertyupdate xmlns:D=\"DAV:\"><D:set><D:prop><D:displayname>$tag Renamed</D:displayname>" +
                "</D:prop></D:set></D:propertyupdate>",
        ).first)
        assertEquals(SyncSucceeded, app.syncCoordinator.sync(SyncTrigger.MANUAL))
        assertEquals("$tag Renamed", tabletTitle(listId))

        // the setting off again: the next sync succeeds
        assertEquals(MutationResult.Success, app.calendarRepository.taskListSyncController.runSettingMutation(false))
        assertEquals(SyncSucceeded, app.syncCoordinator.sync(SyncTrigger.MANUAL))
    }
}
