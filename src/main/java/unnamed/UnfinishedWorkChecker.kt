/*
 * Logs a failed unfinished-work check, waits 30 seconds per elapsed hour up to MAX_DELAY, then
 * returns true.
 */
package unnamed

import kotlinx.coroutines.delay

internal suspend fun checkUnfinishedWork(error: Throwable, elapsedHours: Long): Boolean {
    Logger3.get().error(UnfinishedWorkChecker.TAG, "Cannot check for unfinished work", error)
    delay(Math.min(elapsedHours * 30000L, UnfinishedWorkChecker.MAX_DELAY))
    return true
}
