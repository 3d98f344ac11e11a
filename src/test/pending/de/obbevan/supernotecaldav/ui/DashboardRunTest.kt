package de.obbevan.supernotecaldav.ui

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.createTestWorkManager
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.obbevan.supernotecaldav.CalDavSyncApplication
import de.obbevan.supernotecaldav.R
import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.AndroidKeyStoreStandIn
import unnamed.AccountEntity
import unnamed.AuthType
import unnamed.ReadyState
import unnamed.SyncPhase
import unnamed.SyncPhase2
import unnamed.SyncRun
import unnamed.SyncRunStatus
import unnamed.SyncTrigger
import unnamed.UiDependencies
import unnamed.startRun
import unnamed.update
import unnamed.upsert

/** The dashboard after a recorded run: the account, its calendars and the run's result. */
@RunWith(RobolectricTestRunner::class)
class DashboardRunTest {
    @Test
    fun dashboardShowsTheLastRun() {
        AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication() as CalDavSyncApplication
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        WorkManagerImpl.setDelegate(createTestWorkManager(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        app.getSharedPreferences("beta-acknowledgement", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).commit()
        val database = (app.syncScheduler.value as UiDependencies).statusController.store as AppDatabase
        val now = Instant.now()
        runBlocking {
            database.accountDao().upsert(AccountEntity("primary", "https://localhost:5232/", "alice",
                "https://localhost:5232/alice/events/", "https://localhost:5232/alice/tasks/", null, null,
                SyncPhase2.READY, AuthType.AUTHENTICATED, now, now, "events", "tasks"))
            val run = database.syncRunDao().startRun("primary", SyncTrigger.MANUAL, now)
            database.syncRunDao().update(SyncRun(run.id, "primary", SyncTrigger.MANUAL, SyncRunStatus.SUCCEEDED,
                SyncPhase.INVENTORY, now, now, 2, 2, 1, 0, 0, 1, 0, 0, 0, 0, emptyList(), 0, 0))
        }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (i in 0 until 100) {
            if (activity.uiState is ReadyState) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertEquals("alice", activity.dashboard.labelView.text.toString())
        assertEquals(activity.getString(R.string.items_synced_successfully_with_changes), activity.dashboard.statusView.text.toString())
    }
}
