package unnamed

// The names the Kotlin sync code reads on RemoteSyncItem.

val RemoteSyncItem.key: Cache get() = remoteItem
val RemoteSyncItem.policy: ConflictPolicy get() = collectionKind
val RemoteSyncItem.collection: CollectionRef get() = storage
val RemoteSyncItem.href: String get() = remoteHref
val RemoteSyncItem.item: CalendarItem get() = component
val RemoteSyncItem.state: String? get() = semanticHash
