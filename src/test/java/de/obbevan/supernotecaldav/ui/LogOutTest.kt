/*
 * Signs an account in and gives it both a one-off and a periodic sync, then logs out through the
 * overflow menu. It checks that the account row, the stored password and the scheduled work are
 * all gone. Background work finishes on its own time, so the test polls: it idles the main looper
 * and sleeps between checks.
 */
package de.obbevan.supernotecaldav.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.obbevan.supernotecaldav.R
import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AccountEntity
import unnamed.AuthType
import unnamed.LocalServer
import unnamed.PasswordAbsent
import unnamed.PasswordPresent
import unnamed.ReadyState
import unnamed.SyncPhase2
import unnamed.SyncTrigger
import unnamed.UiStates
import unnamed.findById

/** Log out (settings menu): no account row, no stored password and no scheduled sync stay. */
@RunWith(RobolectricTestRunner::class)
class LogOutTest {
    @Test
    fun logOutRemovesAccountPasswordAndScheduledWork() {
        LocalServer.standIns()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("beta-acknowledgement", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The database is reached through the activity's status controller, so the test writes to
        // the same store the UI reads.
        val database = activity.services().statusController.store as AppDatabase
        val now = Instant.now()
        val credentials = LocalServer.signIn(app, database, AccountEntity("primary", "https://localhost:5232/", "alice",
            "https://localhost:5232/alice/events/", "https://localhost:5232/alice/tasks/", null, null,
            SyncPhase2.READY, AuthType.AUTHENTICATED, now, now, "events", "tasks"))
        // A manual sync and enabled periodic syncing leave scheduled work behind for logging out
        // to cancel.
        activity.appComponents().calendarStore.requestSync(SyncTrigger.MANUAL)
        activity.appComponents().calendarStore.enablePeriodic(true)
        // Precondition: the password is stored before logging out.
        assertTrue(credentials.loadCredential("primary") is PasswordPresent)

        // One polling step runs pending main-thread tasks, then waits 50 ms.
        val idle = { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // Waits up to 400 steps, about 20 s, for the dashboard to reach ReadyState.
        for (i in 0 until 400) if (activity.uiState !is ReadyState) idle()

        // the menu (it opens once the dashboard shows the account), its "log out" item
        activity.findViewById<View>(R.id.overflow_button).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(3)
        // Blocks on the future for the work registered under that unique name.
        val work = { name: String -> WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get() }
        for (i in 0 until 400) {
            // Stops once the UI shows no account and the periodic work is cancelled.
            if (activity.uiState == UiStates.NO_ACCOUNT && work("caldav-periodic").all { it.state == WorkInfo.State.CANCELLED }) break
            idle()
        }

        assertNull(runBlocking { database.accountDao().findById("primary") })
        assertEquals(UiStates.NO_ACCOUNT, activity.uiState)
        assertEquals(PasswordAbsent, credentials.loadCredential("primary"))
        for (name in listOf("caldav-now", "caldav-periodic")) {
            // The emptiness check matters because all on an empty list is true, which would pass
            // even if no work had been scheduled.
            assertTrue(name, work(name).isNotEmpty() && work(name).all { it.state == WorkInfo.State.CANCELLED })
        }
    }
}
