package unnamed

// Other names the Kotlin code uses for DiscoveryResult.

typealias CalendarList = DiscoveryResult
typealias Context2 = DiscoveryResult
typealias DavSession = DiscoveryResult
