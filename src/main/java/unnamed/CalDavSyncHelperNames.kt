package unnamed

// Other names the Kotlin code uses for CalDavSyncHelper (its credential vault, labels and setup session roles).

typealias SecureStore = CalDavSyncHelper
