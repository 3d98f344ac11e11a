package unnamed

/**
 * What one task series contributes to AccountRepository.expandTasks: its occurrences, or the
 * master when it cannot be expanded.
 */
class ExpansionPart(
    val occurrences: List<Any?> = emptyList(),
    val notRepresentable: NotRepresentableTask? = null,
)
