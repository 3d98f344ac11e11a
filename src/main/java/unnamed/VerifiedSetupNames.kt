package unnamed

// Other names the Kotlin code uses for VerifiedSetup.

typealias AccountCredentials = VerifiedSetup
