package unnamed

/**
 * A suspending step of the sync flow (SyncFlowContinuation, JobCompletionWorker): [run] does the
 * work, [execute] runs it for ConflictCoroutine. The static [run] is the Java form that
 * DelegatingContinuation resumes (its argument is unused).
 */
interface ActionStep {
    suspend fun run(): Any?

    suspend fun execute(): Any? = run()

    companion object {
        @JvmStatic
        suspend fun run(step: ActionStep, argument: Any?): Any? = step.run()
    }
}
