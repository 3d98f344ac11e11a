package unnamed

/** The semantic hash of an event's or task's content. */
object ContentHash {
    fun of(item: CalendarItem): String = when (item) {
        is CanonicalEvent -> ProtocolUtils.hashEvent(item)
        is TaskItem -> ProtocolUtils.hashTask(item)
        else -> throw UnsupportedTypeException()
    }
}
