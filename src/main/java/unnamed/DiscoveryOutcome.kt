package unnamed

/**
 * What AccountRepository.execute found at a server URL: its calendars, a refused URL, or a
 * failed discovery (bad arguments or I/O).
 */
sealed interface DiscoveryOutcome

class CalendarSet(val home: DiscoveryResult) : DiscoveryOutcome

object DiscoveryRejected : DiscoveryOutcome

object DiscoveryFailed : DiscoveryOutcome

typealias FailureHolder = DiscoveryRejected

typealias SentinelHolder = DiscoveryFailed
