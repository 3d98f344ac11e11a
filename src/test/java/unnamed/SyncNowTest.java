package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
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

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standins.AndroidKeyStoreStandIn;
import standins.CalendarProviderStandIn;
import standins.TaskProviderStandIn;

/** "Sync now" through WorkManager and SyncWorker into the application's sync coordinator: one full sync against the local radicale. */
@RunWith(RobolectricTestRunner.class)
public class SyncNowTest {
    private final String tag = "now-" + UUID.randomUUID();
    private final String events = "https://localhost:5232/alice/" + tag + "-events/";
    private final String tasks = "https://localhost:5232/alice/" + tag + "-tasks/";

    private int dav(String method, String url, String body, String type) throws Exception {
        Request request = new Request.Builder().url(url).header("Authorization", Credentials.basic("alice", "secret"))
                .method(method, body == null ? null : RequestBody.create(body, MediaType.get(type))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }

    private void mkcalendar(String url, String component) throws Exception {
        assertEquals(201, dav("MKCALENDAR", url, "<C:mkcalendar xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\"><D:set><D:prop>"
                + "<C:supported-calendar-component-set><C:comp name=\"" + component + "\"/></C:supported-calendar-component-set>"
                + "</D:prop></D:set></C:mkcalendar>", "application/xml"));
    }

    @After
    public void tearDown() throws Exception {
        dav("DELETE", events, null, null);
        dav("DELETE", tasks, null, null);
    }

    @Test
    public void syncNowRunsTheWorkerOnceTheNetworkIsUp() throws Exception {
        AndroidKeyStoreStandIn.install();
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarProviderStandIn.AUTHORITY);
        Robolectric.setupContentProvider(TaskProviderStandIn.class, TaskProviderStandIn.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));

        // an account with a remote event waiting on the server
        mkcalendar(events, "VEVENT");
        mkcalendar(tasks, "VTODO");
        assertEquals(201, dav("PUT", events + tag + ".ics", "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//now test//EN\r\nBEGIN:VEVENT\r\nUID:" + tag
                + "\r\nDTSTAMP:20260101T000000Z\r\nDTSTART:20270102T100000Z\r\nDTEND:20270102T110000Z\r\nSUMMARY:Remote event\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n", "text/calendar"));
        AppComponents app = (AppComponents) ((CalDavSyncApplication) context).appDatabase.getValue();
        AccountEntity account = new AccountEntity("primary", "https://localhost:5232/", "alice", events, tasks, null, null,
                SyncPhase2.NOT_STARTED, AuthType.AUTHENTICATED, Instant.now(), Instant.now(), "events", "tasks");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> DaoQueriesKt.insert(app.syncService.getDatabase().accountDao(), account, continuation));
        new CalDavSyncHelper(7, new CredentialStore(context.getSharedPreferences("encrypted_credentials_v1", 0), new KeystoreCipher(), context.getPackageName()))
                .storePassword("primary", "secret".toCharArray());
        new CalDavSyncHelper(context).requestSync(SyncTrigger.MANUAL);

        // the network constraint is met once a validated internet network shows up
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, capabilities);
        }

        // the run succeeds and turns the periodic sync on, whose first run goes by at once
        WorkManager work = WorkManager.getInstance(context);
        WorkInfo now = null;
        WorkInfo periodic = null;
        for (int i = 0; i < 400 && (now == null || !now.getState().isFinished() || periodic == null
                || periodic.getState() != WorkInfo.State.ENQUEUED || periodic.getNextScheduleTimeMillis() < System.currentTimeMillis()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            now = work.getWorkInfosForUniqueWork("caldav-now").get().get(0);
            periodic = work.getWorkInfosForUniqueWork("caldav-periodic").get().stream().findFirst().orElse(null);
        }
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
