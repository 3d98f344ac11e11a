package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Clock
import kotlinx.coroutines.runBlocking

/**
 * The app's CalDAV side. Built with a kind by AppComponents for account setup (verifyAccount,
 * over the fields it sets); built with a client for the remote side of a conflict.
 */
class CalDavSync(@JvmField val kind: Int) {
    @JvmField var target: AppDatabase? = null
    @JvmField var credentials: SecureStore? = null
    @JvmField var calendarStore: CalDavSyncHelper? = null
    @JvmField var clock: Clock? = null
    @JvmField var journal: SyncRepository? = null
    @JvmField var client: ApiClient? = null

    constructor(client: ApiClient, clock: Clock) : this(1) {
        this.client = client
        this.clock = clock
    }

    /** The account's password is stored (DavRequestLambda kind 2): it no longer needs authentication. */
    fun setReadyState(account: AccountEntity) = runBlocking {
        AccountService(target!!, credentials!!, clock!!).markReachable(account.id)
    }
}
