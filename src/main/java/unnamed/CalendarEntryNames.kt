package unnamed

// Other names the Kotlin code uses for CalendarEntry.

typealias TaskList = CalendarEntry
typealias DiscoveredCollection = CalendarEntry
