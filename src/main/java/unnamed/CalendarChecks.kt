package unnamed

/** A calendar resource the sync can use holds at least one event or task. */
fun checkCalendar(parsed: CalendarBundle) {
    if (parsed.events.isEmpty() && parsed.todos.isEmpty()) throw ParseException()
}
