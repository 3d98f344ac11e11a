package de.obbevan.supernotecaldav.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.startup.InitializationProvider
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
import standins.AndroidKeyStoreStandIn
import standins.CalendarProviderStandIn
import standins.TaskProviderStandIn
import unnamed.AccountEntity
import unnamed.AuthType
import unnamed.CalDavSyncHelper
import unnamed.CredentialStore
import unnamed.KeystoreCipher
import unnamed.PasswordAbsent
import unnamed.PasswordPresent
import unnamed.ReadyState
import unnamed.SyncPhase2
import unnamed.SyncTrigger
import unnamed.UiStates
import unnamed.findById
import unnamed.insert

/** Log out (settings menu): no account row, no stored password and no scheduled sync stay. */
@RunWith(RobolectricTestRunner::class)
class LogOutTest {
    @Test
    fun logOutRemovesAccountPasswordAndScheduledWork() {
        AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "de.obbevan.supernotecaldav.androidx-startup")
        Robolectric.setupContentProvider(CalendarProviderStandIn::class.java, CalendarProviderStandIn.AUTHORITY)
        Robolectric.setupContentProvider(TaskProviderStandIn::class.java, TaskProviderStandIn.AUTHORITY)
        app.getSharedPreferences("beta-acknowledgement", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val database = activity.services().statusController.store as AppDatabase
        val credentials = CalDavSyncHelper(7, CredentialStore(app.getSharedPreferences("encrypted_credentials_v1", 0), KeystoreCipher(), app.packageName))
        val now = Instant.now()
        runBlocking {
            database.accountDao().insert(AccountEntity("primary", "https://localhost:5232/", "alice",
                "https://localhost:5232/alice/events/", "https://localhost:5232/alice/tasks/", null, null,
                SyncPhase2.READY, AuthType.AUTHENTICATED, now, now, "events", "tasks"))
        }
        credentials.storePassword("primary", "secret".toCharArray())
        activity.appComponents().calendarStore.requestSync(SyncTrigger.MANUAL)
        activity.appComponents().calendarStore.enablePeriodic(true)
        assertTrue(credentials.loadCredential("primary") is PasswordPresent)

        val idle = { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        for (i in 0 until 100) if (activity.uiState !is ReadyState) idle()

        // the menu (it opens once the dashboard shows the account), its "log out" item
        activity.findViewById<View>(R.id.overflow_button).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(3)
        val work = { name: String -> WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get() }
        for (i in 0 until 100) {
            if (activity.uiState == UiStates.NO_ACCOUNT && work("caldav-periodic").all { it.state == WorkInfo.State.CANCELLED }) break
            idle()
        }

        assertNull(runBlocking { database.accountDao().findById("primary") })
        assertEquals(UiStates.NO_ACCOUNT, activity.uiState)
        assertEquals(PasswordAbsent, credentials.loadCredential("primary"))
        for (name in listOf("caldav-now", "caldav-periodic")) {
            assertTrue(name, work(name).isNotEmpty() && work(name).all { it.state == WorkInfo.State.CANCELLED })
        }
    }
}
