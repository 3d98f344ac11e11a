package unnamed

import android.content.ContentResolver

/**
 * One class for several roles, chosen by kind; the slots hold what that role was built with:
 * 0 the tablet's task lists (store = ContentResolver), 2 the tablet's events (store =
 * CalDavSyncHelper provider wrapper, second = ProviderCheck, third = ZoneId), 3 the default engine,
 * 6 the dashboard's status controller (store = AppDatabase, second = scheduler, third = CalDavSync).
 * Each role's members read the slots of their role only.
 */
class CalDavSyncEngine(
    @JvmField val store: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) {
    constructor(resolver: ContentResolver) : this(resolver, null, null, 0)
}

typealias FailureHandler = CalDavSyncEngine
