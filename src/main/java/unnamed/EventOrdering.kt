package unnamed

/**
 * Second sort key of expanded event occurrences, after their start: the event's UID.
 */
object EventOrdering : (Any?) -> Comparable<*>? {
    override fun invoke(occurrence: Any?): Comparable<*>? = (occurrence as ExpandedEventOccurrence).event.uid
}
