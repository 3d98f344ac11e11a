package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Clock

/** The sync engine's view of the one stored account: its password, reachability and bootstrap status. */
class AccountService(
    private val database: AppDatabase,
    private val vault: SecureStore,
    private val clock: Clock,
) {
    /** The account set up under the fixed "primary" key, with its password when one can be read. */
    suspend fun loadCredentials(): CredentialsResult {
        val account = database.accountDao().findById("primary") ?: return NoCredentials
        return when (val stored = vault.loadCredential(account.id)) {
            is PasswordPresent -> StoredCredentials(account, stored.password)
            PasswordAbsent, PasswordUnavailable -> CredentialsUnavailable(AuthenticationRequired(account.id))
        }
    }

    /** The server accepted the password: the account no longer needs authentication. */
    suspend fun markReachable(accountId: String) {
        val account = database.accountDao().findById(accountId) ?: return
        if (account.authenticationStatus != AuthType.AUTHENTICATED) {
            database.accountDao().update(account.copy(authenticationStatus = AuthType.AUTHENTICATED, updatedAt = clock.instant()))
        }
    }

    suspend fun setBootstrapStatus(account: AccountEntity, status: SyncPhase2) {
        database.accountDao().update(account.copy(bootstrapStatus = status, updatedAt = clock.instant()))
    }
}

/** What loading the primary account's credentials found. */
sealed interface CredentialsResult

object NoCredentials : CredentialsResult

data class CredentialsUnavailable(val outcome: SyncOutcome) : CredentialsResult

class StoredCredentials(val account: AccountEntity, val password: CharArray) : CredentialsResult
