package de.obbevan.supernotecaldav.ui

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.createTestWorkManager
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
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
import standins.AndroidKeyStoreStandIn
import unnamed.AccountEntity
import unnamed.AuthType
import unnamed.CalDavSyncHelper
import unnamed.CredentialStore
import unnamed.KeystoreCipher
import unnamed.PasswordAbsent
import unnamed.PasswordPresent
import unnamed.SyncPhase2
import unnamed.SyncTrigger
import unnamed.findById
import unnamed.upsert

/** Log out (settings menu): no account row, no stored password and no scheduled sync stay. */
@RunWith(RobolectricTestRunner::class)
class LogOutTest {
    @Test
    fun logOutRemovesAccountPasswordAndScheduledWork() {
        AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        WorkManagerImpl.setDelegate(createTestWorkManager(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        app.getSharedPreferences("beta-acknowledgement", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val database = activity.services().statusController.store as AppDatabase
        val credentials = CalDavSyncHelper(7, CredentialStore(app.getSharedPreferences("encrypted_credentials_v1", 0), KeystoreCipher(), app.packageName))
        val now = Instant.now()
        runBlocking {
            database.accountDao().upsert(AccountEntity("primary", "https://localhost:5232/", "alice",
                "https://localhost:5232/alice/events/", "https://localhost:5232/alice/tasks/", null, null,
                SyncPhase2.READY, AuthType.AUTHENTICATED, now, now, "events", "tasks"))
        }
        credentials.storePassword("primary", "secret".toCharArray())
        activity.appComponents().calendarStore.requestSync(SyncTrigger.MANUAL)
        activity.appComponents().calendarStore.enablePeriodic(true)
        assertTrue(credentials.loadCredential("primary") is PasswordPresent)

        activity.removeAccount()
        for (i in 0 until 100) {
            if (runBlocking { database.accountDao().findById("primary") } == null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(runBlocking { database.accountDao().findById("primary") })
        assertEquals(PasswordAbsent, credentials.loadCredential("primary"))
        for (name in listOf("caldav-now", "caldav-periodic")) {
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()
            assertTrue(name, work.isNotEmpty() && work.all { it.state == WorkInfo.State.CANCELLED })
        }
    }
}
