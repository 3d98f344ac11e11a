/*
 * Runs CalDavSyncHelper's sync scheduling on a test WorkManager with direct executors, and an
 * application Host that records each SyncTrigger and returns a preset AccountStatus. Some tests
 * only read the work queued under the unique names "caldav-now" and "caldav-periodic": its count,
 * state, network constraint and interval. Others bring the network up and wait for SyncWorker to
 * run, which ends in success for the default outcome and in a requeue for a network failure.
 */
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The sync requests of CalDavSyncHelper kind 16 on WorkManager, and SyncWorker running them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SchedulingTest.Host.class)
public class SchedulingTest {
    /** An application whose coordinator ends each run with a set outcome. */
    public static class Host extends Application implements SyncCoordinatorHost {
        /**
         * With this default, the worker run in syncNowRunsTheWorkerOnceTheNetworkIsUp ends
         * SUCCEEDED.
         */
        AccountStatus outcome = SyncNotConfigured.INSTANCE;
        final List<SyncTrigger> runs = new ArrayList<>();

        @Override
        public Object sync(SyncTrigger trigger, Continuation<? super AccountStatus> continuation) {
            runs.add(trigger);
            return outcome;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final Host host = (Host) RuntimeEnvironment.getApplication();

    /** WorkManager on a direct executor; the network constraint stays unmet under Robolectric. */
    private CalDavSyncHelper scheduler() {
        // Runnable::run runs WorkManager's work and tasks on the calling thread, so enqueueing
        // finishes before requestSync returns.
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // The delegate must be set before CalDavSyncHelper is built, so that the helper enqueues
        // on this WorkManager.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        return new CalDavSyncHelper(context);
    }

    @Test
    public void workManagerStartsFromTheManifest() {
        // Clearing the delegate means the checks below see only what the manifest's startup
        // provider initialized.
        WorkManagerImpl.setDelegate(null);
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        assertTrue(AppInitializer.getInstance(context).isEagerlyInitialized(WorkManagerInitializer.class));
        assertTrue(WorkManager.isInitialized());
    }

    @Test
    public void secondSyncNowWhileQueuedIsKeptAsOne() throws Exception {
        CalDavSyncHelper scheduler = scheduler();
        scheduler.requestSync(SyncTrigger.MANUAL);
        // Both requests use the unique name "caldav-now", so the second keeps the first instead of
        // adding work.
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
        // 30 minutes is 1,800,000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(30), work.get(0).getPeriodicityInfo().getRepeatIntervalMillis());
        assertEquals(NetworkType.CONNECTED, work.get(0).getConstraints().getRequiredNetworkType());
    }

    /** A validated internet network shows up, which meets the network constraint. */
    private WorkInfo runOnceTheNetworkIsUp() throws Exception {
        LocalServer.networkUp(context);
        WorkInfo info = null;
        // Up to 200 rounds of 50 ms, about 10 s. The loop stops once Host has recorded a run and
        // the work is no longer RUNNING; the null check covers the first round.
        for (int i = 0; i < 200 && (host.runs.isEmpty() || info == null || info.getState() == WorkInfo.State.RUNNING); i++) {
            Thread.sleep(50);
            // Delivers the callbacks posted to the main looper, so the work can start and finish.
            ShadowLooper.idleMainLooper();
            info = WorkManager.getInstance(context).getWorkInfosForUniqueWork("caldav-now").get().get(0);
        }
        return info;
    }

    @Test
    public void syncNowRunsTheWorkerOnceTheNetworkIsUp() throws Exception {
        scheduler().requestSync(SyncTrigger.MANUAL);
        assertEquals(WorkInfo.State.SUCCEEDED, runOnceTheNetworkIsUp().getState());
        // The worker called sync exactly once, with the trigger that was requested.
        assertEquals(List.of(SyncTrigger.MANUAL), host.runs);
    }

    @Test
    public void aNetworkFailureIsRetried() throws Exception {
        // The coordinator reports a network failure for each run.
        host.outcome = new NetworkErrorDetail(FailureReason.NETWORK);
        scheduler().requestSync(SyncTrigger.MANUAL);
        WorkInfo info = runOnceTheNetworkIsUp();
        // After one attempt the work is ENQUEUED again rather than ended, so the failure is
        // retried.
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        assertEquals(1, info.getRunAttemptCount());
    }
}
