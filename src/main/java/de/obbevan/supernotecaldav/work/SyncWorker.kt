package de.obbevan.supernotecaldav.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.NetworkErrorDetail
import unnamed.SyncAlreadyRunning
import unnamed.SyncBlocked
import unnamed.SyncCoordinatorHost
import unnamed.SyncNotConfigured
import unnamed.SyncPartiallyFailed
import unnamed.SyncSucceeded
import unnamed.SyncTrigger

/**
 * The work behind "caldav-now" and "caldav-periodic" (CalDavSyncHelper): one sync run by the
 * application's coordinator (CalDavSyncApplication is the SyncCoordinatorHost) for the
 * "sync-trigger" of its input. A temporary network or server failure is retried with the
 * request's backoff; any other failure ends the work.
 */
class SyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val trigger = SyncTrigger.entries.firstOrNull { it.name == inputData.getString("sync-trigger") }
            ?: return Result.failure()
        return when ((applicationContext as SyncCoordinatorHost).sync(trigger)) {
            SyncSucceeded, SyncPartiallyFailed, SyncAlreadyRunning, SyncNotConfigured, is SyncBlocked -> Result.success()
            is NetworkErrorDetail -> Result.retry()
            else -> Result.failure()
        }
    }
}
