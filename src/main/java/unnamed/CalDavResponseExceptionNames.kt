package unnamed

// Other names the Kotlin code uses for CalDavResponseException.

typealias ProtocolFailure = CalDavResponseException
typealias DavException = CalDavResponseException
