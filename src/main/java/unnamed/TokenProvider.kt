package unnamed

/**
 * The verification step of a mutation plan (CalendarSyncer): label 0 for a remote operation, 1 for
 * a local one.
 */
class TokenProvider(
    val owner: SyncContext,
    val label: Int
) {
}

typealias VerificationStep = TokenProvider
