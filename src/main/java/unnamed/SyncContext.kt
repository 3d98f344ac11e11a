package unnamed

/** The item one operation works on: its key and policy, collection, resource href and UID. */
data class TargetRef(
    val key: Cache,
    val policy: ConflictPolicy,
    val collection: CollectionRef,
    val href: String,
    val uid: String,
)

/** What CalendarSyncer resolved for the tablet side of an item. */
data class ResolvedFields(val localRef: String?, val sequence: Long?, val fingerprint: String?)

/**
 * Everything one operation of a CalendarSyncer run needs about its item: the target, the tablet
 * side as resolved, and the three observations (stored sync object, remote item, local record).
 * Still missing (see /work/notes/h6.md): services, snapshot, label, fetchRemote.
 */
class SyncContext(
    val syncer: CalendarSyncer,
    val target: TargetRef,
    val resolved: ResolvedFields,
    val observations: DescriptorObservations,
) {
    val key: Cache get() = target.key
    val id: Cache get() = target.key
    val policy: ConflictPolicy get() = target.policy
    val collection: CollectionRef get() = target.collection
    val href: String get() = target.href
    val url: String get() = target.href
    val uid: String get() = target.uid
    val localRef: String? get() = resolved.localRef
    val sequence: Long? get() = resolved.sequence
    val fingerprint: String? get() = resolved.fingerprint
    val syncObject: SyncObjectEntity? get() = observations.baseline
    val remoteItem: RemoteSyncItem? get() = observations.remote
    val record: LocalEntry? get() = observations.local
}
