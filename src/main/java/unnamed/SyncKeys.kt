package unnamed

import java.security.MessageDigest

private fun sha256Hex(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

/** Stable ids and state hashes built from an item's parts. */
object StateKeys {
    /** The id of the row of kind [prefix] for these parts: the same parts always give the same id. */
    fun compose(prefix: String, vararg parts: Any): String = prefix + "-" + sha256Hex(parts.joinToString("\u0000"))

    /** The state hash that stands for "no item" under [key]. */
    fun absent(key: Cache): String = sha256Hex("absent\u0000${key.kind.name}\u0000${key.uid}")
}

typealias Ids = StateKeys

/**
 * The provider id a remote item gets on the tablet: an event keeps its UID, a task the MD5 of its
 * UID (as LocalReference checks), a series occurrence its occurrence key.
 */
fun localRefFor(key: Cache, uid: String): String = when (key.kind) {
    ChangeType.EVENT -> uid
    ChangeType.TASK -> MessageDigest.getInstance("MD5").digest(uid.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    ChangeType.EVENT_SERIES_OCCURRENCE, ChangeType.TASK_SERIES_OCCURRENCE -> key.uid
}
