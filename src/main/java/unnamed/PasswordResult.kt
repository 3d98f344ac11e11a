package unnamed

/**
 * What CalDavSyncHelper.loadCredential finds for an account: the password, no stored password, or a
 * stored one that cannot be read now.
 */
sealed interface PasswordResult

class PasswordPresent(@JvmField val password: CharArray) : PasswordResult

/** PasswordPresent under the name the conflict code uses. */
typealias SecureDocument = PasswordPresent

object PasswordAbsent : PasswordResult

object PasswordUnavailable : PasswordResult
