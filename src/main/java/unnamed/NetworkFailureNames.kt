package unnamed

// Other names the Kotlin code uses for NetworkFailure.

typealias NetworkException = NetworkFailure
