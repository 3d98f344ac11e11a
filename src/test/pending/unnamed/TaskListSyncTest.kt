package unnamed

import android.content.ContentValues
import android.net.Uri
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.createTestWorkManager
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.time.Clock
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials as HttpCredentials
import okhttp3.HttpUrl.Companion.toHttpUrl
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
import standins.AndroidKeyStoreStandIn
import standins.CalendarProviderStandIn
import standins.TaskProviderStandIn

/**
 * Issue 13: additional task lists against the local radicale, with the app graph's setting
 * controller and SyncEngine2's task-list pass as its run makes it (discovery, then
 * TaskListSyncer.syncAll, only while the setting is on). Turning the setting on and syncing gives a second tablet list its own
 * collection; a rename on the server comes back to the tablet; renames on both sides are kept as a
 * conflict, and turning the setting off is then refused.
 */
@RunWith(RobolectricTestRunner::class)
class TaskListSyncTest {
    private val server = "https://localhost:5232"
    private val tag = "s2-" + UUID.randomUUID()
    private val events = "$server/alice/$tag-events/"
    private val tasks = "$server/alice/$tag-tasks/"
    private val http = OkHttpClient()
    private val groupsUri = Uri.parse("content://${TaskProviderStandIn.AUTHORITY}/task_group_table")

    private fun dav(method: String, url: String, body: String? = null, depth: String? = null): Pair<Int, String> =
        http.newCall(
            Request.Builder().url(url).header("Authorization", HttpCredentials.basic("alice", "secret"))
                .apply { if (depth != null) header("Depth", depth) }
                .method(method, body?.toRequestBody("application/xml".toMediaType())).build()
        ).execute().use { it.code to it.body!!.string() }

    private fun mkcalendar(url: String, component: String) = dav(
        "MKCALENDAR", url,
        "<?xml version=\"1.0\"?><C:mkcalendar xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\"><D:set><D:prop>" +
            "<C:supported-calendar-component-set><C:comp name=\"$component\"/></C:supported-calendar-component-set>" +
            "</D:prop></D:set></C:mkcalendar>",
    ).first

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

    private fun rename(href: String, name: String) = dav(
        "PROPPATCH", "$server$href",
        "<?xml version=\"1.0\"?><D:propertyupdate xmlns:D=\"DAV:\"><D:set><D:prop><D:displayname>$name</D:displayname>" +
            "</D:prop></D:set></D:propertyupdate>",
    ).first

    private fun tabletTitle(listId: String): String? =
        RuntimeEnvironment.getApplication().contentResolver
            .query(groupsUri, arrayOf("title"), "taskListId=? AND deleted=0", arrayOf(listId), null)!!
            .use { if (it.moveToFirst()) it.getString(0) else null }

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        Robolectric.setupContentProvider(CalendarProviderStandIn::class.java, CalendarProviderStandIn.AUTHORITY)
        Robolectric.setupContentProvider(TaskProviderStandIn::class.java, TaskProviderStandIn.AUTHORITY)
        assertEquals(201, mkcalendar(events, "VEVENT"))
        assertEquals(201, mkcalendar(tasks, "VTODO"))
    }

    @After
    fun tearDown() {
        dav("DELETE", events)
        dav("DELETE", tasks)
        listOf("$tag Second", "$tag Renamed", "$tag Server").forEach { name ->
            collectionNamed(name)?.let { dav("DELETE", "$server$it") }
        }
    }

    @Test
    fun secondListGoesUpAndServerRenameComesBack() = runBlocking<kotlin.Unit> {
        val context = RuntimeEnvironment.getApplication()
        // WorkManager on direct executors for the sync request the setting makes; the network
        // constraint stays unmet under Robolectric, so nothing runs.
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        WorkManagerImpl.setDelegate(createTestWorkManager(context, config, WorkManagerTaskExecutor(config.taskExecutor)))
        val app = AppComponents(context)
        val database = app.syncService.database
        val clock = Clock.systemUTC()
        val now = clock.instant()
        val account = AccountEntity(
            "primary", "$server/", "alice", events, tasks, null, null, SyncPhase2.READY,
            AuthType.AUTHENTICATED, now, now, "$tag events", "$tag tasks",
        )
        database.accountDao().upsert(account)
        val setting = app.calendarRepository.taskListSyncController
        val syncer = checkNotNull(app.syncService.taskListSyncer)
        val client = ApiClient()
        val discovery = client.discover(BasicCredentials("alice", "secret".toCharArray()), "$server/".toHttpUrl())
        suspend fun sync() {
            if (database.taskListSettingsDao().findByAccount("primary")?.enabled == true) syncer.syncAll(account, discovery, client)
        }

        // the setting on, a second list on the tablet, a sync: the list has a collection of its own
        assertEquals(MutationResult.Success, setting.runSettingMutation(true))
        val listId = "$tag-list"
        context.contentResolver.insert(groupsUri, ContentValues().apply {
            put("taskListId", listId); put("userId", "tablet"); put("title", "$tag Second"); put("deleted", 0)
            put("hasSync", 0); put("lastModified", now.toEpochMilli()); put("createTime", now.toEpochMilli())
        })
        sync()
        val href = checkNotNull(collectionNamed("$tag Second")) { "no collection for the second list" }

        // renamed on the server: renamed on the tablet
        assertEquals(207, rename(href, "$tag Renamed"))
        sync()
        assertEquals("$tag Renamed", tabletTitle(listId))

        // renamed differently on both sides: a conflict, and the setting can't be turned off
        assertEquals(207, rename(href, "$tag Server"))
        context.contentResolver.update(
            groupsUri, ContentValues().apply { put("title", "$tag Tablet") }, "taskListId=?", arrayOf(listId),
        )
        sync()
        val conflicts = database.renameConflictDao().findByAccount("primary")
        assertEquals(listOf("$tag Tablet" to "$tag Server"), conflicts.map { it.localName to it.remoteName })
        assertEquals(MutationResult.Busy, setting.runSettingMutation(false))
        assertTrue(tabletTitle(listId) == "$tag Tablet")
        client.close()
    }
}
