package unnamed

import java.io.IOException
import java.security.NoSuchAlgorithmException

// TokenProvider's resolveAccount, moved verbatim: nothing calls it, and the settings, stored secret
// and token response it reads exist nowhere in the app (Basic auth, password from the keystore).
// TokenProvider itself is the verification step CalendarSyncer builds. This file stays out of the build.
private class TokenProviderAccount(val owner: SyncContext, val label: Int) {
    /**
     * Returns the credential for the owner's account. With label 0 it is taken from the
     * current settings, otherwise it is derived from a freshly fetched token response.
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    suspend fun resolveAccount(): Any? {
        return when (label) {
            0 -> {
                val cfg = owner.store.current()
                val username = owner.account
                // With the system account, the stored secret for the username is used. Otherwise
                // the configured password must be non-null, or checkNotNull throws
                // IllegalStateException.
                if (cfg.useSystemAccount) {
                    loadStoredSecret(username)
                } else {
                    checkNotNull(cfg.password)
                }
            }
            else -> {
                extractAccessToken(owner.fetchTokenResponse(), owner.account)
            }
        }
    }
}
