package unnamed

// Other names the Kotlin code uses for SetupPrefill.

typealias AccountSummary = SetupPrefill
typealias AccountDefaults = SetupPrefill
