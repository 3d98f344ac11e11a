/*
 * Sets up and removes the single stored CalDAV account, which is kept under the key "primary" with
 * its password in a secure store and its record in the Room database. Calendar discovery feeds
 * resolveCalendars, and setupAccount hands that result to validateAccount. validateAccount either
 * verifies a different account remotely or runs performSetup, which holds a database lease while
 * saveAccount writes the password and the record. When saving a new or different account fails,
 * removePrimary clears what was written.
 */
package unnamed

import androidx.room.withTransaction
import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Clock
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class AccountSetup(
    private val database: AppDatabase,
    private val keyStore: SecureStore,
    clientFactory: Logger3,
    private val sessionStore: SecureStore,
    private val remoteClient: CalDavSync,
) {
    suspend fun validateAccount(
        credentials: AccountCredentials,
        password: CharArray,
    ): SetupResult {
        // sameAccount is null when nothing is stored; otherwise it is true only if the server URL,
        // the username and both collection URLs all match. Both URLs pass through the same
        // UrlBuilder parse/build and checkUrl before they are compared.
        val saved = database.accountDao().findById("primary")
        val sameAccount = if (saved != null) {
            val savedUrl = UrlBuilder().parse(null, saved.serverUrl).build()
            checkUrl(savedUrl)
            val newUrl = UrlBuilder().parse(null, credentials.serverUrl).build()
            checkUrl(newUrl)
            savedUrl == newUrl &&
                saved.username == credentials.username &&
                saved.eventCollectionUrl == credentials.eventCalendar.href.url &&
                saved.taskCollectionUrl == credentials.taskCalendar.href.url
        } else {
            null
        }
        // A fresh install (saved is null) or the same account goes through the locked local save;
        // a stored account that differs in any field falls through.
        if (saved == null || sameAccount == true) {
            return performSetup(credentials, password, saved, sameAccount)
        }
        // A different account is already set up: only verify the new one remotely.
        val updated = credentials.toSetup(saved.createdAt, clock.instant(), null)
        val verified = remoteClient.verifyAccount(updated, password)
        return finishSetup(database, sessionStore, verified)
    }

    suspend fun removePrimary() {
        // Best effort: failures while removing the stored data are ignored.
        try {
            keyStore.store.remove("primary")
        } catch (e: RuntimeException) {
        }
        // Separate try blocks mean the database row is still deleted when removing the key throws;
        // only RuntimeException is swallowed.
        try {
            database.accountDao().deleteById("primary")
        } catch (e: RuntimeException) {
        }
    }

    /**
     * Returns null when no account is stored.
     */
    suspend fun login(): AccountSummary? =
        database.accountDao().findById("primary")?.let {
            AccountSummary(
                it.serverUrl,
                it.username,
                it.eventCollectionUrl,
                it.taskCollectionUrl,
            )
        }

    suspend fun listCalendars(
        serverUrl: String,
        username: String,
        password: CharArray,
    ): CalendarDiscoveryResult =
        when (val calendars = accountRepository.execute(serverUrl, username, password)) {
            is CalendarSet -> {
                val discovered = calendars.home
                // A calendar that supports both events and tasks appears in both lists, with both
                // flags true.
                val events = discovered.calendars.filter {
                    it.supportedComponents.types.containsKey(ComponentType.EVENT)
                }
                val tasks = discovered.calendars.filter {
                    it.supportedComponents.types.containsKey(ComponentType.TASK)
                }
                SuccessResult(
                    events.map {
                        CalendarRef(
                            it.href.url,
                            it.displayName,
                            it.supportedComponents.types.containsKey(ComponentType.EVENT),
                            it.supportedComponents.types.containsKey(ComponentType.TASK),
                        )
                    },
                    tasks.map {
                        CalendarRef(
                            it.href.url,
                            it.displayName,
                            it.supportedComponents.types.containsKey(ComponentType.EVENT),
                            it.supportedComponents.types.containsKey(ComponentType.TASK),
                        )
                    },
                )
            }

            DiscoveryRejected -> CalendarListRejected

            DiscoveryFailed -> CalendarListFailed
        }

    suspend fun resolveCalendars(
        serverUrl: String,
        username: String,
        password: CharArray,
        eventCalendar: CalendarRef,
        taskCalendar: CalendarRef,
    ): AccountCredentials? {
        // Any discovery result other than CalendarSet, such as a rejection or a failure, yields
        // null.
        val discovered =
            (accountRepository.execute(serverUrl, username, password) as? CalendarSet)?.home
                ?: return null
        // Each selected calendar must match exactly one discovered calendar.
        val event = discovered.calendars.singleOrNull {
            it.href.url == eventCalendar.url &&
                it.supportedComponents.types.containsKey(ComponentType.EVENT)
        }
        val task = discovered.calendars.singleOrNull {
            it.href.url == taskCalendar.url &&
                it.supportedComponents.types.containsKey(ComponentType.TASK)
        }
        // singleOrNull gives null for zero matches and also for duplicate matches, so two
        // discovered entries with the same href and component reject the selection.
        if (event != null && task != null) {
            return AccountCredentials(serverUrl, username, event, task)
        }
        return null
    }

    suspend fun setupAccount(
        serverUrl: String,
        username: String,
        password: CharArray,
        eventCalendar: CalendarRef,
        taskCalendar: CalendarRef,
    ): SetupResult {
        // A selection that cannot be resolved is reported as BootstrapFailed before any stored
        // state is read.
        val credentials =
            resolveCalendars(serverUrl, username, password, eventCalendar, taskCalendar)
                ?: return SetupResult.BootstrapFailed
        return validateAccount(credentials, password)
    }

    suspend fun saveAccount(
        account: Account,
        password: CharArray,
        cleanupOnFailure: Boolean,
        storedPasswordMissing: Boolean,
        isNewAccount: Boolean,
    ): Boolean {
        try {
            // The order depends on the stored password. When it is present, the password is
            // written first and the record is saved with save(account, isNewAccount). When it is
            // missing, the record is upserted first and the password is written after.
            if (!storedPasswordMissing) {
                keyStore.storePassword("primary", password)
                database.withTransaction {
                    database.accountDao().save(account, isNewAccount)
                }
            } else {
                database.withTransaction {
                    database.accountDao().upsert(account)
                }
                keyStore.storePassword("primary", password)
            }
            return true
        } catch (e: CancellationException) {
            if (cleanupOnFailure) {
                withContext(NonCancellable) {
                    removePrimary()
                }
            }
            throw e
        } catch (e: RuntimeException) {
            if (cleanupOnFailure) {
                removePrimary()
            }
            return false
        }
    }

    suspend fun performSetup(
        credentials: AccountCredentials,
        password: CharArray,
        account: Account?,
        sameAccount: Boolean?,
    ): SetupResult {
        // Each call uses a fresh random lease id; if acquireLease refuses it, setup stops with
        // BootstrapFailed without touching stored data.
        val accountId = "account-setup-${UUID.randomUUID()}"
        val now = clock.instant()
        val deadline = now.plus(SETUP_LEASE_DURATION)
        if (!taskLock.acquireLease(accountId, now, deadline)) {
            return SetupResult.BootstrapFailed
        }
        val saved = try {
            // The stored password is checked only for the same account; a fresh install never
            // reads the key store.
            val storedPasswordMissing = if (account != null && sameAccount == true) {
                when (val stored = keyStore.loadCredential(account.id)) {
                    is PasswordPresent -> {
                        // Only the presence of the password matters; wipe the copy right away.
                        stored.password.fill('\u0000')
                        false
                    }

                    PasswordAbsent, PasswordUnavailable -> true
                }
            } else {
                false
            }
            // Example: for the same account with its password present, the stored record is reused
            // and its createdAt kept. For a fresh install (account is null), createdAt is now,
            // cleanupOnFailure is true and isNewAccount is true.
            val reused = if (sameAccount == true && !storedPasswordMissing) account else null
            val setup = credentials.toSetup(account?.createdAt ?: now, now, reused)
            saveAccount(
                setup,
                password,
                account == null || sameAccount != true,
                storedPasswordMissing,
                account == null,
            )
        } finally {
            // Released in finally so the lease is freed even when saving throws or is cancelled.
            taskLock.releaseLease(accountId)
        }
        // finishSetup runs only after the lease has been released.
        return finishSetup(database, sessionStore, saved)
    }

    /**
     * This UTC clock supplies the lease timestamps and the setup times.
     */
    private val clock = Clock.systemUTC()
    val accountRepository = AccountRepository(clientFactory)
    /**
     * Supplies the setup lease that performSetup acquires and releases.
     */
    private val taskLock = TaskLock(database, false)
    private val eventLock = TaskLock(database, false)
}
