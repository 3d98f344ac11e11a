package de.obbevan.supernotecaldav.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import de.obbevan.supernotecaldav.CalDavSyncApplication;
import de.obbevan.supernotecaldav.R;
import de.obbevan.supernotecaldav.state.AppDatabase;

import java.time.Instant;
import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standins.AndroidKeyStoreStandIn;
import standins.CalendarProviderStandIn;
import standins.TaskProviderStandIn;
import unnamed.AccountEntity;
import unnamed.AuthType;
import unnamed.DaoQueriesKt;
import unnamed.ReadyState;
import unnamed.SyncPhase;
import unnamed.SyncPhase2;
import unnamed.SyncRun;
import unnamed.SyncRunStatus;
import unnamed.SyncTrigger;
import unnamed.UiDependencies;
import unnamed.UiStates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the preferences where MainActivity stores the notice's "accepted" flag.
     */
    private SharedPreferences notice;

    @Before
    public void setUp() {
        AndroidKeyStoreStandIn.install();
        // Running both executors inline makes enqueued work execute on the calling thread, with no
        // pool to wait for.
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // Replaces the WorkManager singleton so the app's scheduling uses the inline test
        // instance.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(RuntimeEnvironment.getApplication(), config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        Robolectric.setupContentProvider(TaskProviderStandIn.class, TaskProviderStandIn.AUTHORITY);
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarProviderStandIn.AUTHORITY);
        notice = RuntimeEnvironment.getApplication().getSharedPreferences("beta-acknowledgement", Context.MODE_PRIVATE);
    }

    @Test
    public void noticeOkStoresAcceptanceAndOpensDashboard() throws Exception {
        // With fresh preferences the notice appears and the activity stays uninitialized.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.initialized);

        // The OK button stores acceptance and lets initialization go on.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(activity);

        assertTrue(notice.getBoolean("accepted", false));
        assertTrue(activity.initialized);
        // A second start skips the notice.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.initialized);
    }

    @Test
    public void noticeExitClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Finishing is requested from the button's handler, and idling applies it.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Exiting must not store acceptance, so the notice returns on the next start.
        assertFalse(notice.getBoolean("accepted", false));
    }

    @Test
    public void dashboardWithoutAccountShowsNoAccountAndNoMenu() throws Exception {
        notice.edit().putBoolean("accepted", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);

        assertEquals(UiStates.NO_ACCOUNT, activity.uiState);
        // With no account the label stays empty.
        assertEquals("", activity.dashboard.labelView.getText().toString());
        activity.findViewById(R.id.overflow_button).performClick();
        // The notice was preset as accepted, so any dialog here would have come from the menu;
        // none must appear.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dashboardShowsTheAccountAndTheLastRun() throws Exception {
        notice.edit().putBoolean("accepted", true).commit();
        // Reaches the app's database through the same status controller that feeds the dashboard.
        AppDatabase database = (AppDatabase) ((UiDependencies) ((CalDavSyncApplication) RuntimeEnvironment.getApplication()).syncScheduler.getValue()).statusController.store;
        Instant now = Instant.now();
        AccountEntity account = new AccountEntity("primary", "https://localhost:5232/", "alice", "https://localhost:5232/alice/events/",
                "https://localhost:5232/alice/tasks/", null, null, SyncPhase2.READY, AuthType.AUTHENTICATED, now, now, "events", "tasks");
        // Calls the suspend DAO function from Java by handing it the continuation that runBlocking
        // supplies.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> DaoQueriesKt.upsert(database.accountDao(), account, done));
        // The returned run carries the generated id, which the finished copy below reuses so that
        // the update replaces that row.
        SyncRun run = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> DaoQueriesKt.startRun(database.syncRunDao(), "primary", SyncTrigger.MANUAL, now, done));
        // The run ends having created one object on each side.
        SyncRun finished = new SyncRun(run.id, "primary", SyncTrigger.MANUAL, SyncRunStatus.SUCCEEDED, SyncPhase.INVENTORY, now, now,
                2, 2, 1, 0, 0, 1, 0, 0, 0, 0, Collections.emptyList(), 0, 0);
        // The stored run must end as SUCCEEDED before the activity starts, so the dashboard shows
        // its result on the first load.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> DaoQueriesKt.update(database.syncRunDao(), finished, done));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);

        assertTrue(activity.uiState instanceof ReadyState);
        assertEquals("alice", activity.dashboard.labelView.getText().toString());
        // A successful run with changes must produce this status text.
        assertEquals(activity.getString(R.string.items_synced_successfully_with_changes), activity.dashboard.statusView.getText().toString());
    }

    /**
     * Polls at most 40 times, about 2 s, while the state is still INITIAL. It then idles once more
     * so the views reflect the new state; it does not fail on timeout.
     */
    static void settle(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 40 && activity.uiState == UiStates.INITIAL; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
