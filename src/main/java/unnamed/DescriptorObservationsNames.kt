package unnamed

// The names CalendarSyncer reads on DescriptorObservations.

val DescriptorObservations.syncObject: SyncObjectEntity? get() = baseline
val DescriptorObservations.remoteItem: RemoteSyncItem? get() = remote
val DescriptorObservations.record: LocalEntry? get() = local
