package unnamed

// Other names the Kotlin files use for the iCalendar item types.

typealias EventData = CanonicalEvent

typealias TodoData = TaskItem

typealias CalDavDate = DateTimeValue

typealias TimeWindow = DateRange

typealias ChangeStore = CalendarParser

typealias TooManyOccurrencesException = ExpansionLimitException

typealias Properties = CodecUtils.Companion

