package unnamed

/**
 * A calendar that discovery found, as account setup chooses it: AccountSetup reads href.url,
 * displayName and supportedComponents.types; VerifiedSetup reads collection.href and label.
 */
data class CollectionChoice(val entry: CalendarEntry) {
    @JvmField val href = CollectionUrl(entry.href.toString())
    @JvmField val collection = href
    @JvmField val displayName: String = entry.displayName
    @JvmField val label: String = entry.displayName
    @JvmField val supportedComponents: MapBackedSet = entry.components
}

/** A calendar's URL text under both names it is read by. */
class CollectionUrl(@JvmField val url: String) {
    @JvmField val href = url
}

val MapBackedSet.types: BackingMap get() = map

val DiscoveryResult.calendars: List<CollectionChoice> get() = collections.map(::CollectionChoice)

val VerifiedSetup.eventCalendar: CollectionChoice get() = event

val VerifiedSetup.taskCalendar: CollectionChoice get() = task
