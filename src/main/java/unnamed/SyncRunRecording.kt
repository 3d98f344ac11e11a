package unnamed

import java.security.MessageDigest

/** The counts stored on a finished sync_run row. */
data class SyncRunCounts(
    val processed: Int = 0,
    val total: Int = 0,
    val createdLocal: Int = 0,
    val updatedLocal: Int = 0,
    val deletedLocal: Int = 0,
    val createdRemote: Int = 0,
    val updatedRemote: Int = 0,
    val deletedRemote: Int = 0,
    val conflicts: Int = 0,
    val skipped: Int = 0,
    val unchanged: Int = 0,
    val failed: Int = 0,
)

typealias SyncCounters = SyncRunCounts

/** Lowercase SHA-256 of a named value, as stored for error categories. */
fun hashMessage(field: String, value: String): String =
    MessageDigest.getInstance("SHA-256").digest("$field\u0000$value".toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }

fun normalizeField(field: String, value: String): String = hashMessage(field, value)
