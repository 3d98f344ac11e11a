package unnamed

// Other names the Kotlin code uses for ExecutionCommand.

typealias MutationPlan = ExecutionCommand

val ExecutionCommand.operation: PendingOperation get() = intent
