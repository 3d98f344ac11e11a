package unnamed

/**
 * Second sort key of expanded task occurrences, after their start or due: the task's UID.
 */
object TaskOrdering : (Any?) -> Comparable<*>? {
    override fun invoke(occurrence: Any?): Comparable<*>? = (occurrence as ExpandedTaskOccurrence).todo.uid
}
