package unnamed

// Other names the conflict code uses for PresentRemoteObject.

typealias RemotePresent = PresentRemoteObject
typealias RemoteFound = PresentRemoteObject

val PresentRemoteObject.data: CalendarItem get() = item
