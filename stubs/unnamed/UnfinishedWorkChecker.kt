package unnamed

import androidx.work.Logger

/**
 * Stands in for the constants of WorkManager 2.10's unfinished-work listener that the copied
 * check (UnfinishedWorkChecker.kt) uses: its log tag and the longest wait, one hour.
 */
object UnfinishedWorkChecker {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("UnfinishedWorkListener")

    const val MAX_DELAY: Long = 3600000L
}
