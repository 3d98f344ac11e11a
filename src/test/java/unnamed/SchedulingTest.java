package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.Configuration;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sync requests of CalDavSyncHelper kind 16 on WorkManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchedulingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** WorkManager on a direct executor; the network constraint stays unmet under Robolectric. */
    private CalDavSyncHelper scheduler() {
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        return new CalDavSyncHelper(context);
    }

    @Test
    public void workManagerStartsFromTheManifest() {
        WorkManagerImpl.setDelegate(null);
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        assertTrue(AppInitializer.getInstance(context).isEagerlyInitialized(WorkManagerInitializer.class));
        assertTrue(WorkManager.isInitialized());
    }

    @Test
    public void secondSyncNowWhileQueuedIsKeptAsOne() throws Exception {
        CalDavSyncHelper scheduler = scheduler();
        scheduler.requestSync(SyncTrigger.MANUAL);
        scheduler.requestSync(SyncTrigger.MANUAL);

        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("caldav-now").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertEquals(NetworkType.CONNECTED, work.get(0).getConstraints().getRequiredNetworkType());
    }

    @Test
    public void periodicSyncRunsEveryThirtyMinutesWithNetwork() throws Exception {
        assertTrue(scheduler().enablePeriodic(true));

        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("caldav-periodic").get();
        assertEquals(1, work.size());
        assertEquals(TimeUnit.MINUTES.toMillis(30), work.get(0).getPeriodicityInfo().getRepeatIntervalMillis());
        assertEquals(NetworkType.CONNECTED, work.get(0).getConstraints().getRequiredNetworkType());
    }
}
