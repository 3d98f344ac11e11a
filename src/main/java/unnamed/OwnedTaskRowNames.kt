package unnamed

// Other names the Kotlin code uses for OwnedTaskRow.

typealias TaskRecord = OwnedTaskRow
