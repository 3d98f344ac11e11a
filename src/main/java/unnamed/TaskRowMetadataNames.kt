package unnamed

// Other names the Kotlin code uses for TaskRowMetadata.

typealias TaskSort = TaskRowMetadata
