package unnamed

// Other names the Kotlin code uses for ServiceHolder (the planned action of one item).

typealias SyncAction = ServiceHolder
