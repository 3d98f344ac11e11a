package unnamed

/**
 * What the tablet holds for one item in this run: its key and collection, the provider row it
 * lives in (localRef, sequence = row id), its content and the semantic hash of that content
 * (state; null for a deleted row), and whether the row still has to be inserted.
 */
data class LocalEntry(
    val key: Cache,
    val collection: CollectionRef,
    val policy: ConflictPolicy,
    val localRef: String?,
    val sequence: Long?,
    val item: CalendarItem?,
    val state: String?,
    val needsInsert: Boolean,
)

typealias LocalRecord = LocalEntry
