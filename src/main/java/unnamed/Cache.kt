package unnamed

/**
 * Identity of a synced item: its kind and uid (objectKey). A task key scoped to one collection
 * (a task list other than the first) carries that scope in front of the uid, so the same UID in two
 * lists gives two keys; its uid therefore differs from the item's own UID.
 */
data class Cache(@JvmField val kind: ChangeType, @JvmField val uid: String) {
    fun hasScope(): Boolean = uid.startsWith(SCOPE_PREFIX)

    fun allowsUidMismatch(): Boolean = hasScope()
}

internal const val SCOPE_PREFIX = "scope:"

typealias EntryKey = Cache
