package unnamed

// Other names the Kotlin code uses for BasicCredentials.

typealias PermissionSnapshot = BasicCredentials
typealias CharStream = BasicCredentials
