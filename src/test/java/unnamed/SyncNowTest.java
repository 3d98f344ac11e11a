package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import de.obbevan.supernotecaldav.CalDavSyncApplication;

import java.time.Instant;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standins.AndroidKeyStoreStandIn;
import standins.CalendarProviderStandIn;
import standins.TaskProviderStandIn;

/** "Sync now" through WorkManager and SyncWorker into the application's sync coordinator: one full sync against the local radicale. */
@RunWith(RobolectricTestRunner.class)
public class SyncNowTest {
    private final String tag = "now-" + UUID.randomUUID();
    private final String events = "https://localhost:5232/alice/" + tag + "-events/";
    private final String tasks = "https://localhost:5232/alice/" + tag + "-tasks/";

    @After
    public void tearDown() throws Exception {
        LocalServer.dav("DELETE", events);
        LocalServer.dav("DELETE", tasks);
    }

    @Test
    public void syncNowRunsTheWorkerOnceTheNetworkIsUp() throws Exception {
        AndroidKeyStoreStandIn.install();
        // Registers the providers under the authorities the app queries, so its reads and writes
        // land in in-memory tables.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarProviderStandIn.AUTHORITY);
        Robolectric.setupContentProvider(TaskProviderStandIn.class, TaskProviderStandIn.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run makes both executors run work on the calling thread, without a background
        // pool.
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // The delegate makes WorkManager.getInstance return this test instance, built on the
        // inline executors.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));

        // an account with a remote event waiting on the server
        assertEquals(201, LocalServer.mkcalendar(events, "VEVENT"));
        assertEquals(201, LocalServer.mkcalendar(tasks, "VTODO"));
        assertEquals(201, LocalServer.dav("PUT", events + tag + ".ics", "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//now test//EN\r\nBEGIN:VEVENT\r\nUID:" + tag
                + "\r\nDTSTAMP:20260101T000000Z\r\nDTSTART:20270102T100000Z\r\nDTEND:20270102T110000Z\r\nSUMMARY:Remote event\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n", "text/calendar"));
        // The graph is taken from the application rather than built anew, so the sign-in writes to
        // the database of the running application.
        AppComponents app = (AppComponents) ((CalDavSyncApplication) context).appDatabase.getValue();
        AccountEntity account = new AccountEntity("primary", "https://localhost:5232/", "alice", events, tasks, null, null,
                SyncPhase2.NOT_STARTED, AuthType.AUTHENTICATED, Instant.now(), Instant.now(), "events", "tasks");
        LocalServer.signIn(context, app.syncService.getDatabase(), account);
        new CalDavSyncHelper(context).requestSync(SyncTrigger.MANUAL);

        // the network constraint is met once a validated internet network shows up
        LocalServer.networkUp(context);

        // the run succeeds and turns the periodic sync on, whose first run goes by at once
        WorkManager work = WorkManager.getInstance(context);
        WorkInfo now = null;
        WorkInfo periodic = null;
        // Polls at most 400 times with 50 ms sleeps, about 20 s. It stops once caldav-now is
        // finished and caldav-periodic is ENQUEUED with a next schedule time that is not already
        // past.
        for (int i = 0; i < 400 && (now == null || !now.getState().isFinished() || periodic == null
                || periodic.getState() != WorkInfo.State.ENQUEUED || periodic.getNextScheduleTimeMillis() < System.currentTimeMillis()); i++) {
            Thread.sleep(50);
            // Robolectric's main looper runs posted tasks only when idled, so each pass lets
            // main-thread callbacks proceed.
            ShadowLooper.idleMainLooper();
            // get(0) assumes the unique work has been enqueued by the time of the first poll.
            now = work.getWorkInfosForUniqueWork("caldav-now").get().get(0);
            // The periodic work may not exist yet, so a missing entry becomes null and the loop
            // keeps going.
            periodic = work.getWorkInfosForUniqueWork("caldav-periodic").get().stream().findFirst().orElse(null);
        }
        // One more pause and idle lets work still pending after the last poll settle before the
        // assertions.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(WorkInfo.State.SUCCEEDED, now.getState());
        assertEquals(WorkInfo.State.ENQUEUED, periodic.getState());
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + CalendarProviderStandIn.AUTHORITY + "/events_table"),
                null, "title=?", new String[] {"Remote event"}, null)) {
            assertEquals(1, cursor.getCount());
        }
    }
}
