package unnamed

// Other names the Kotlin code uses for SourceKey.

typealias ResourceKey = SourceKey
