package unnamed

// Other names the Kotlin code uses for OwnedTaskListRow.

typealias TaskListRow = OwnedTaskListRow
